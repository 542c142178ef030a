package com.jalnovel.systemmanagement.telephoneclasses;

import java.util.Vector;

/**
 * An Exception thrown by the Telephone Classes, for example when
 * validation fails.
 */
public class TelephoneException extends Exception {

  /**
   * Collection of ValidationError objects.
   */
  private final Vector validationErrors;

  /**
   * Creates a new instance of Exception with the specified detail
   * message.
   * 
   * @param errorMessage The detail message.
   */
  protected TelephoneException(String errorMessage) {
    // The validation errors stay null here, so getMessages returns null.
    super(errorMessage);
    validationErrors = null;
  }

  /**
   * Creates a new instance of Exception with the specified collection
   * of ValidationError objects.
   * 
   * @param validationErrors List of error messages.
   */
  protected TelephoneException(Vector validationErrors) {
    // There is no detail message in this case. Callers read the errors through getMessages.
    super();
    this.validationErrors = validationErrors;
  }

  /**
   * Returns the collection of validation errors, or null if the exception
   * was created with a detail message.
   * 
   * @return The validation errors
   */
  public Vector getMessages() {
    return this.validationErrors;
  }
}
