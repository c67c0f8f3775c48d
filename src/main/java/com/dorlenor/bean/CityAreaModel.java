package com.dorlenor.bean;

/**
 * Empty class with no fields or methods.
 */
public class CityAreaModel {
}
