/*
 * Checked exception for the dropdown package, with or without a message.
 */
package com.pribevan.track.dropdowns;

public class DropDownException extends Exception
{
	private final static long serialVersionUID = 4729038104712713362L;
  
	/**
	 * exception constructor
	 */
  public DropDownException () {}

	/**
	 * exception constructor
	 */
  public DropDownException (String s)
  {
    super (s); 
  }
}
