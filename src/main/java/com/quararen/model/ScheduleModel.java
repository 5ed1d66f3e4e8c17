/*
 * Holds one booking time slot: its time text, an int fully-booked flag that can only be set, and a
 * selection flag.
 */
package com.quararen.model;

public class ScheduleModel {
	private String time;
	private int isBooked;//是否已约满
	private boolean selected;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setIsBooked(int isBooked) {
		this.isBooked = isBooked;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
