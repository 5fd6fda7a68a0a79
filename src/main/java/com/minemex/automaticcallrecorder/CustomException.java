package com.minemex.automaticcallrecorder;

public class CustomException extends Exception {

	public CustomException(String message) {
		super(message);
	}
}
