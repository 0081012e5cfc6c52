/*
 * Callback receiving a birth date and a one-character gender together in a single call.
 */
package ca.ralvivio.dossier.person.ui;

import java.util.Calendar;

public interface ISexAndBirthDateListener {
  public void sexAndBirthDateChanged(Calendar birthDate, char gender); 
}
