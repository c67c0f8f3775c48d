// Stand-in for the Umeng feedback SDK: who gives the feedback (contact details and gender).
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private Map<String, String> contact = new HashMap<String, String>();
    private String gender;

    public void setContact(Map<String, String> contact) {
        this.contact = contact == null ? new HashMap<String, String>() : new HashMap<String, String>(contact);
    }


    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }
}
