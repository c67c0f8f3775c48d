/*
 * Groups constant strings for push setup; the nested class holds one permission name.
 */
package com.dorlenor;

public final class PushConfig
{
  public static final class GetuiConfig
  {
    public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.dorlenor";
  }
}
