/*
 * Holds seven independent values of any type behind plain getters and setters, with no checks,
 * conversion or link between them.
 */
package com.bramerel.data;

public class PhotoSlots {

	/**
	 * Each slot starts as an empty string, so its getter returns a non-null value until its setter
	 * is given null; callers must cast whatever they read back.
	 */
	private Object  slotA  = "";
	private Object  slotB  = "";
	private Object  slotC  = "";

	private Object  slotD  = "";

	private Object  slotE  = "";
	private Object  slotF  = "";
	private Object  slotG  = "";

	public Object getSlotF() {
		return slotF;
	}

	public void setSlotF(Object slotF) {
		this.slotF = slotF;
	}

	public Object getSlotE() {
		return slotE;
	}

	public void setSlotE(Object slotE) {
		this.slotE = slotE;
	}

	public Object getSlotC() {
		return slotC;
	}

	public void setSlotC(Object slotC) {
		this.slotC = slotC;
	}

	public Object getSlotD() {
		return slotD;
	}

	public void setSlotD(Object SlotD) {
		this.slotD = SlotD;
	}

	public Object getSlotA() {
		return slotA;
	}

	public void setSlotA(Object slotA) {
		this.slotA = slotA;
	}

	public Object getSlotB() {
		return slotB;
	}

	public void setSlotB(Object slotB) {
		this.slotB = slotB;
	}

	public Object getSlotG() {
		return slotG;
	}

	public void setSlotG(Object slotG) {
		this.slotG = slotG;
	}

}
