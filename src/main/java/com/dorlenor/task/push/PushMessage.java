/*
 * Serializable holder for one push message. PushMessageParser fills alert, title, body, badge and
 * sound from the "aps" object and action from the top level. TaskManagerService reads title, body
 * and action to build the notification. parseMessage never sets category or extra.
 */
package com.dorlenor.task.push;

import java.io.Serializable;

public class PushMessage implements Serializable {

	private String category;

	/**
	 * Filled with the JSON text of the whole "aps.alert" object, because optString turns a nested
	 * object into its string form.
	 */
	private String alert;

	private String title;

	private String body;

	private String extra;

	/**
	 * 0 when the JSON has no badge, since optInt defaults to 0.
	 */
	private int badge;

	private String sound;

	/**
	 * The link buildIntent routes on: an "http:" URL or a "module:" URI; "" when the JSON has no
	 * action.
	 */
	private String action;

	public PushMessage() {

	}

	public PushMessage(String category, String alert, String title, String body, String extra, int badge, String sound, String action) {
		this.category = category;
		this.alert = alert;
		this.title = title;
		this.body = body;
		this.extra = extra;
		this.badge = badge;
		this.sound = sound;
		this.action = action;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
