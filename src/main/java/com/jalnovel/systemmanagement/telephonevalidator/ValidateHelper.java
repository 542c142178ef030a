package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

/**
 * <p> Helper class. Hold many methods usefull in validation and other classes.
 */

public final class ValidateHelper {
  /**
   * Compared with SystemConfiguration.getRelease() in isZoneSupportedSetType, where this release
   * matches only with an issue above 0.
   */
  private static final int    RELEASE55      = 21;

  /**
   * Compared with SystemConfiguration.getRelease() in isZoneSupportedSetType, where any issue from
   * 0 up matches.
   */
  private static final int    RELEASE60      = 22;

  /**
   * getKemMax and getKemSize match these KEM type names exactly and case-sensitively. Any other
   * name gives 0 in both.
   */
  private static final String KEM2FULL       = "KEM2";

  private static final String KEM3FULL       = "KEM3";

  private static final String KEM4FULL       = "KEM4";

  private static final int    TWO            = 2;

  private static final int    THREE          = 3;

  private static final int    FOUR           = 4;

  private static final int    FIVE_I         = 5;

  private static final int    TWENTYFOUR     = 24;

  private static final int    EIGHTEEN       = 18;

  private static final int    TWELVE         = 12;

  /**
   * Lamps per key lamp strip. getRCKKeyLampStrip divides by it and rounds up, and getHighKLS
   * multiplies by it to turn strips back into lamps.
   */
  private static final int    KEYLAMPPERKLS  = 8;

  private static final int    MAX_KEYNUM     = 31;

  /**
   * Used only in getHighKLS, where it and an extra 1 are taken off the lamp total. 31 + 1 = 32,
   * the same as the 4 × 8 lamps that NO_0F_SSD adds.
   */
  private static final int    MAX_KEYNUM_ETHERSET = MAX_KEYNUM;

  /**
   * getRCKKeyLampStrip adds this to every result, so it never returns less than 4 for a
   * non-negative keyCount.
   */
  private static final int    NO_0F_SSD          = 4;

  /**
   * private constructor
   */
  private ValidateHelper() {
  }

  /**
   * Checks whether a given setType is a digital set.
   * 
   * @param setType
   *          , the setType.
   * @return TRUE if it is a digital set FALSE otherwise.
   */
  public static boolean isDigitalSet(final String setType) {
    // Null and unknown set types count as digital, because isStringMatches gives false for them.
    // Adding a type to the single line, DCS or IP lists removes it from the digital sets.
    return !(isSingleLineSet(setType) || isDCSSet(setType) || isEtherSet(setType));
  }

  /**
   * Checks whether the specified setType is a single line set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set type is single line set, <br>false
   *         otherwise.
   */
  public static boolean isSingleLineSet(final String setType) {
    boolean singleLineSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("SingleLineSet"))) {
      singleLineSet = true;
    }
    return singleLineSet;
  }

  /**
   * Checks whether the specified setType is an analog phone.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is an analog phone, <br> false
   *         otherwise.
   */
  public static boolean isAnalogSet(final String setType) {
    boolean analogSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("AnalogPhone"))) {
      analogSet = true;
    }
    return analogSet;
  }

  /**
   * Checks whether the specified setType is a phantom set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a phantom set, <br> false
   *         otherwise.
   */
  public static boolean isPhantomSet(final String setType) {
    boolean phantomSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("PhantomSet"))) {
      phantomSet = true;
    }
    return phantomSet;
  }

  /**
   * Checks whether the specified setType is a pca.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a pca, <br> false otherwise.
   */
  public static boolean isPCASet(final String setType) {
    boolean pca = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("PCA"))) {
      pca = true;
    }
    return pca;
  }

  /**
   * Checks whether the specified setType is a host set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a host set, <br> false
   *         otherwise.
   */
  public static boolean isHostSet(final String setType) {
    boolean hostSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("HostSet"))) {
      hostSet = true;
    }
    return hostSet;
  }

  /**
   * Checks whether the specified setType is a multi line set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a multi line set, <br> false
   *         otherwise.
   */
  public static boolean isMultilineSet(final String setType) {
    boolean multiLineSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("MultilineSet"))) {
      multiLineSet = true;
    }
    return multiLineSet;
  }

  /**
   * Checks whether the specified setType is an ip phone.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is an ip phone, <br> false otherwise.
   */
  public static boolean isEtherSet(final String setType) {
    boolean isEtherSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("IPPhone"))) {
      isEtherSet = true;
    }

    return isEtherSet;
  }

  /**
   * Checks whether the specified setType is a Taurus set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a Taurus set, <br> false
   *         otherwise.
   */
  public static boolean isTaurusSet(final String setType) {
    boolean isTaurusSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("TaurusSet"))) {
      isTaurusSet = true;
    }

    return isTaurusSet;
  }

  /**
   * Checks whether the specified setType is a Digital Cordless set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a Digital Cordless set, <br> false
   *         otherwise.
   */
  public static boolean isDCSSet(final String setType) {
    boolean isDCSSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("DCS"))) {
      isDCSSet = true;
    }

    return isDCSSet;
  }

  /**
   * Checks whether the specified setType is a portabe data set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a portable set, <br> false
   *         otherwise.
   */
  public static boolean isPortableSet(final String setType) {
    boolean isPortableSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("PORTBL"))) {
      isPortableSet = true;
    }

    return isPortableSet;
  }

  /**
   * Checks whether the specified setType is a Orion Digital Set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is Orion digital set, <br> false
   *         otherwise.
   */
  public static boolean isOrionDigitalSet(final String setType) {
    boolean isOrionDigitalSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("OrionDigitalSet"))) {
      isOrionDigitalSet = true;
    }

    return isOrionDigitalSet;
  }

  /**
   * Checks whether the specified setType is a Orion Ip Set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is Orion IP Set, <br> false
   *         otherwise.
   */
  public static boolean isOrionIPSet(final String setType) {
    boolean isOrionIPSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("OrionIPPhone"))) {
      isOrionIPSet = true;
    }

    return isOrionIPSet;
  }

  /**
   * Checks whether the specified setType is a MCU.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is MCU, <br> false otherwise.
   */
  public static boolean isMCUSet(final String setType) {
    boolean isMCUSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("MCU"))) {
      isMCUSet = true;
    }

    return isMCUSet;
  }

  /**
   * Checks whether the specified setType is a R232 set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a R232 set, <br> false
   *         otherwise.
   */
  public static boolean isR232Set(final String setType) {
    boolean isR232Set = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("R232"))) {
      isR232Set = true;
    }

    return isR232Set;
  }

  /**
   * Checks whether the specified setType is a R422 set.
   * 
   * @param setType
   *          the setType to be checked.
   * @return true if the specified set Type is a R422 set, <br> false
   *         otherwise.
   */
  public static boolean isR422Set(final String setType) {
    boolean isR442Set = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("R422"))) {
      isR442Set = true;
    }

    return isR442Set;
  }

  /**
   * Checks whether the specified setType is a UEXT set.
   * 
   * @param setType
   *          the set Type to be checked.
   * @return true if the specified set Type is a UEXT set, <br> false otherwise.
   */
  public static boolean isUEXTTelephone(final String setType) {
    boolean isUEXTSet = false;
    if (isStringMatches(setType, ConstantsLoader.getValue("UEXTSet"))) {
      isUEXTSet = true;
    }
    return isUEXTSet;
  }

  /**
   * Returns the UEXTSubType for the given UEXT Set type.
   * 
   * @param setType
   *          the uext set type whose UEXTSubType is to be retrived.
   * 
   * @return the UEXTSubType for the given UEXT Set type.
   */
  public static String getUextSubType(final String setType) {
    // Null gives an empty string. A non-null value shorter than four characters makes substring
    // throw StringIndexOutOfBoundsException.
    String uextSubType = "";
    if (setType != null) {
      // Drops the first four characters, so "UEXTTLSV" gives "TLSV".
      uextSubType = setType.substring(4);
    }
    return uextSubType;
  }

  /**
   * Checks whether the specified internal setType is dba/kba supported.
   * 
   * @param internalSetType
   *          , the setType to be checked.
   * @return true if the specified setType is dba/kba supported, <br> false
   *         otherwise.
   */
  public static boolean isDbaKbaSupported(final String internalSetType) {
    boolean dbaSupported = false;
    if (isStringMatches(internalSetType,
        ConstantsLoader.getValue("DbaKbaSupported"))) {
      dbaSupported = true;
    }
    return dbaSupported;
  }

  /**
   * Checks whether the specified setType supports KEM.
   * 
   * @param setType
   *          , the setType to be checked.
   * @return true if the specified setType is kem supported, <br> false
   *         otherwise.
   */
  public static boolean isKEMSupported(final String setType) {
    boolean kemSupported = false;
    if (isStringMatches(setType,
        ConstantsLoader.getValue("KemSupportedPhones"))) {
      kemSupported = true;
    }
    return kemSupported;
  }

  /**
   * Check if AOM is supported on given set type
   * @param setType - set type
   * @return true if supported
   */
  public static boolean isAomSupported(final String setType) {
    boolean aomSupported = false;
    if (isStringMatches(setType,
        ConstantsLoader.getValue("AomSupported"))) {
       aomSupported = true;
    }
    return aomSupported;
  }
  
  /**
   * Checks whether the specified setType is SFDN supported.
   * 
   * @param setType
   *          , the setType to be checked.
   * @return true if the specified setType is SFDN supported, <br> false
   *         otherwise.
   */
  public static boolean isSFDNSupported(final String setType) {
    boolean sfdnSupported = false;
    if (isStringMatches(setType,
        ConstantsLoader.getValue("SFDNSupportedPhones"))) {
      sfdnSupported = true;
    }
    return sfdnSupported;
  }

  /**
   * Checks whether a the specified parameter value matches the given list of
   * values.
   * 
   * @param setType
   *          the Set Type to be checked for being part of the specified list of
   *          values.
   * @param validationString
   *          a comma separated list of values.
   * @return true if the specified setType matches the list of values, <br>
   *         false otherwise.
   */
  public static boolean isStringMatches(final String setType,
      final String validationString) {
    // The match is exact and case-sensitive, and entries are not trimmed. In "A, B" the second
    // entry is " B", so "B" does not match it. A null list or a null setType gives false.
    int index = 0;
    boolean match = false;
    if (validationString != null) {
      final String[] orionIPPhoneArray = validationString.split(",");
      while (index < orionIPPhoneArray.length) {
        if (orionIPPhoneArray[index].equals(setType)) {
          match = true;
          break;
        }
        index++;
      }
    }
    return match;
  }

  /**
   * Checks whether a every character in a particular value is there in the
   * specified list of characters.
   * 
   * @param validCharacters
   *          a string of characters that shall be used to compare with the
   *          particular value.
   * @param value
   *          the particular value.
   * @return true is every character in a particular value is there in the
   *         specified list of characters.
   */
  public static boolean isValidCharacter(final String validCharacters,
      final String value) {
    // Returns true when either argument is null or value is empty. An empty validCharacters also
    // passes every value, because the inner loop never runs and the flag stays true.
    boolean isValidChar = true;
    int characterCount = 0;
    if (validCharacters != null && value != null) {
      // The outer loop stops at the first character of value that matched nothing in
      // validCharacters.
      for (characterCount = 0; characterCount < value.length() && isValidChar; characterCount++) {
        for (int count = 0; count < validCharacters.length(); count++) {
          // A mismatch marks the character invalid only for now. A later match in the same scan
          // sets it back to true and breaks.
          if (validCharacters.charAt(count) != value.charAt(characterCount)) {
            isValidChar = false;
          } else {
            isValidChar = true;
            break;
          }
        }
      }
    }
    return isValidChar;
  }

  /**
   * Checks whether a particular value contains only those characters specified
   * to be valid for Stored Number Value field.
   * 
   * @param storedValue
   *          the particular value.
   * @return true if every character of the value is valid, <br> false otherwise.
   */
  public static boolean validateStoredNumber(final String storedValue) {
    boolean valid = false;
    final String validStringValue = ConstantsLoader
        .getValue("StoredNumberValue");
    // If validStringValue is null, isValidCharacter returns true, so every stored number passes.
    valid = isValidCharacter(validStringValue, storedValue);
    return valid;
  }

  /**
   * Verifies whether the given string contains only digits or not.
   * 
   * @param dataValue
   *          the string to be validated.
   * @return true if the string contain only digits, <br> false otherwise.
   */
  public static boolean validateStringAsDigit(final String dataValue) {
    int ctr = 0;
    // Stays false for null and empty input. It is set only once at least one digit has been seen.
    boolean diffValue = false;
    if (dataValue != null) {
      for (ctr = 0; ctr < dataValue.length(); ctr++) {
        if (!isDigit(dataValue.charAt(ctr))) {
          return false;
        }
        diffValue = true;
      }
    }

    return diffValue;

  }

  /**
   * Used to validate whether the given value between the min and max given.
   * 
   * @param min
   *          minimum value for the range
   * @param max
   *          maximum value for the range.
   * @param inputValue
   *          value that needs to be validated.
   * @param error
   *          not used.
   * @return true if the value is beetween min and max, <br> false otherwise.
   */
  public static boolean validateRange(final int min, final int max,
      final int inputValue, ValidationError error) {
    // The check is inclusive at both ends: min 1 and max 5 accept 1 and 5 but reject 0 and 6.
    boolean rangeValid = true;
    if (inputValue < min || inputValue > max) {
      rangeValid = false;

    }
    return rangeValid;
  }

  /**
   * Used to validate whether the given value between the min and max given.
   * 
   * @param min
   *          minimum value for the range
   * @param max
   *          maximum value for the range.
   * @param inputValue
   *          value that needs to be validated.
   * @return true if the value is beetween min and max, <br> false otherwise.
   */
  public static boolean validateRange(final int min, final int max,
      final int inputValue) {
    boolean rangeValid = true;
    if (inputValue < min || inputValue > max) {
      rangeValid = false;

    }
    return rangeValid;
  }

  /**
   * Only the first 9 digits of the third parameter are taken into account.
   * 
   * @param min
   *          the minimum value of the range.
   * @param max
   *          maximum value of the range.
   * @param str
   *          the value to be checked.
   * @return true if the value falls in the range.
   */
  public static boolean validateRange(final String min, final String max,
      final String str) {
    int longValue = 0;
    int longMax = 0;
    int longMin = 0;
    boolean valid = false;
    // min and max must parse as int. Null or non-numeric text throws NumberFormatException before
    // str is looked at.
    longMax = Integer.parseInt(max);
    longMin = Integer.parseInt(min);
    // A null or empty str is treated as 0, so it is valid exactly when the range includes 0.
    if ((null != str) && (!"".equals(str))) {
      // Nine digits always fit in an int (at most 999999999). "1234567890" is checked as
      // 123456789. A non-digit in that prefix still throws NumberFormatException.
      if (str.length() > 9) {
        longValue = Integer.parseInt(str.substring(0, 9));
      } else {
        longValue = Integer.parseInt(str);
      }
    }

    if (longValue >= longMin && longValue <= longMax) {
      valid = true;
    } else {
      valid = false;
    }
    return valid;
  }

  /**
   * Check if the character ch in the range of 0 to 9.
   * 
   * @param ch
   *          value to be checked.
   * @return true if ch is in the range 0 to 9, <br> false otherwise.
   */
  public static boolean isDigit(final char ch) {
    boolean digit = false;
    if ((ch >= '0') && (ch <= '9')) {
      digit = true;
    }
    return digit;
  }

  /**
   * Checks whether the given str is numeric. Ignores whitespace.
   * 
   * @param str
   *          the string to be checked.
   * @return true if the string is numeric, <br> false otherwise.
   */
  public static boolean isIntegralNumberIgnoreWhiteSpace(final String str) {
    boolean flag = true;
    // Null throws NullPointerException, and an empty string gives true. Only the space character
    // is allowed, not tabs; isStringWithWhiteSpace allows all whitespace.
    for (int ii = 0; ii < str.length(); ii++) {
      if ((str.charAt(ii) < '0' || str.charAt(ii) > '9')
          && str.charAt(ii) != ' ') {
        flag = false;
        break;
      }
    }
    return flag;
  }

  /**
   * Verifies whether the given field name is valid or not.
   * 
   * @param fieldName
   *          the fieldName to be validated.
   * @return true if field name is valid, <br> false otherwise.
   */
  public static boolean isValidName(final String fieldName) {
    boolean valid = true;
    int counter = 0;
    int letter = 0;
    // Null throws and an empty string gives true. Every character not in this list is accepted,
    // including letters, digits, spaces and '.'.
    final char[] invalidValues = new char[] { '!', '@', '#', '$', '%', '^',
        '&', '*', '(', ')', '?', '<', '>', ':', ';', '/', '~', '+' };
    for (letter = 0; letter < fieldName.length(); letter++) {
      for (counter = 0; counter < invalidValues.length; counter++) {
        if (fieldName.charAt(letter) == invalidValues[counter]) {
          valid = false;
        }
      }
    }
    return valid;
  }

  /**
   * Checks whether the given value is not empty and consists only of digits.
   * 
   * @param value
   *          the data to be validated.
   * @return true if the value consists only of digits, <br> false otherwise.
   */
  public static boolean isIntegralNumber(final String value) {
    boolean flag = true;
    // Null throws NullPointerException because equals is called on value. validateStringAsDigit
    // returns false for null instead.
    if (!value.equals("")) {
      for (int i = 0; i < value.length(); i++) {
        if (!isDigit(value.charAt(i))) {
          flag = false;
          break;
        }
      }
    } else {
      flag = false;
    }
    return flag;
  }

  /**
   * Checks whether the given str contains only digits and whitespace.
   * 
   * @param inputstr
   *          the string to be checked for numeric.
   * @return true if the string contains only digits and whitespace. <br> false
   *         otherwise.
   */
  public static boolean isStringWithWhiteSpace(final String inputstr) {
    boolean res = true;
    // Null throws and an empty string gives true. Character.isWhitespace also accepts tabs and
    // line breaks, which isIntegralNumberIgnoreWhiteSpace rejects.
    final char[] chars = inputstr.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final char c = chars[i];
      if ((c < '0' || c > '9') && (!Character.isWhitespace(c))) {
        res = false;
        break;
      }
    }
    return res;
  }

  /**
   * Checks whether the given string is alphanumeric.
   * 
   * @param storedValue
   *          the string to be validated.
   * @return true if the value is a alphanumeric, <br> false otherwise.
   */
  public static boolean validateAlphaNumericCheck(final String storedValue) {
    int index = 0;
    boolean valid = true;

    if (storedValue != null) {
      for (index = 0; index < storedValue.length(); index++) {
        if (!isAlphaNumeric(storedValue.charAt(index))) {
          valid = false;
          break;
        }
      }
    }
    // Null is rejected here. An empty string passes the loop untouched and stays valid.
    if (storedValue == null) {
      valid = false;
    }
    return valid;
  }

  /**
   * Will check the give character is a non-alphanumeric.
   * 
   * @param ch
   *          the character to be validated.
   * @return true if the character is a alphanumeric, <br> false otherwise.
   */
  public static boolean isAlphaNumeric(final char ch) {
    boolean result;
    // Only ASCII letters and digits pass: the range '0'..'z' minus the gaps after '9' and after
    // 'Z'. ':', '@', '_' and non-ASCII letters give false.
    if (((ch >= '0') && (ch <= 'z'))
        && ((ch <= '9') || (ch >= 'A'))
        && ((ch <= 'Z') || (ch >= 'a'))) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  /**
   * This method will check whether a given string <b>values</b> of different
   * strings separated by comma matches or not.
   * 
   * @param validationString
   *          <code>String</code> denotes a list of comman seperated values.
   * @param testedValue
   *          <code>String</code> denotes the value which is to be validated.
   * @return <code>true</code> if the tested value matches the given list of
   *         strings,<br> <code>false</code> otherwise.
   */
  public static boolean isValueMatchesWithValidationString(
      final String validationString, final String testedValue) {

    boolean isValid = false;
    // This compares ignoring case, unlike isStringMatches, and entries are not trimmed. A null
    // validationString or testedValue throws NullPointerException.
    final String[] validationStringSplit = validationString.split(",");
    for (int index = 0; index < validationStringSplit.length; index++) {
      if (testedValue.equalsIgnoreCase(validationStringSplit[index])) {
        isValid = true;
        break;
      }
    }
    return isValid;
  }

  /**
   * Checks whether the given card type suits the table data port or not.
   * 
   * @param dataCartType
   *          the card type to be checked for table summary.
   * @param totalDataPort
   *          the number of data port.
   * @return <code>true</code> if the card type and number of data port
   *         matches,<br> <code>false</code> otherwise.
   */
  public static boolean isDTACardType(final String dataCartType,
      final int totalDataPort) {
    boolean isValid = true;
    // Card types not listed in getMinimumDataPort need at least 32 data ports.
    if (totalDataPort < getMinimumDataPort(dataCartType)) {
      isValid = false;
    }

    return isValid;
  }

  /**
   * Retrieves the minimum number of data ports required for a particular card
   * type.
   * 
   * @param dataCartType
   *          the card type to be checked for table summary.
   * @return The minimum number of data ports required for a card type.
   */
  public static int getMinimumDataPort(final String dataCartType) {
    // Each name must match exactly, including case. A null or unlisted card type falls through to
    // 32.
    int minDataPort = 0;
    // QPC578
    if ("QPC578".equals(dataCartType)) {
      minDataPort = 8;
    } else if ("NT8D02".equals(dataCartType)) {
      // NT8D02
      minDataPort = 16;
    } // NT7D16, QPC432, QPC341, QPC311
    else if ("NT7D16".equals(dataCartType) || "QPC432".equals(dataCartType)
        || "QPC341".equals(dataCartType) || "QPC311".equals(dataCartType)) {
      minDataPort = 0;
    } // NTMW05AA, NTMW05
    else if ("NTMW05".equals(dataCartType) || "NTMW05AA".equals(dataCartType)) {
      minDataPort = 24;
    } // NTRD24AA, NTRD24
    else if ("NTRD24".equals(dataCartType) || "NTRD24AA".equals(dataCartType)) {
      minDataPort = 16;
    } else if ("NTRB18".equals(dataCartType)) {// NTRB18
      minDataPort = 16;
    } else {
      minDataPort = 32;
    }

    return minDataPort;
  }

  /**
   * Will check whether the value of the 'INSTRUMENT' field of the given
   * telephone matches one of the comma separated set types.
   * 
   * @param setType
   *          <code>String</code> valid set type whose different variants are
   *          surrounded by comma, but not ends with.
   * @param telephone
   *          <code>Telephone</code> object
   * @return <code>true</code> if any one of the strings matches with the
   *         instrument value, <br> <code>false</code> otherwise.
   */
  public static boolean isSetTypeMatches(final Telephone telephone,
      final String setType) {
    boolean isValid = false;
    // A null setType throws. The INSTRUMENT property must be a NonPbxField with a non-null value,
    // or the cast or equals throws. The match is exact and case-sensitive.
    final String[] setTypes = setType.split(",");
    for (int index = 0; index < setTypes.length; index++) {

      if (((NonPbxField) telephone.getProperty("INSTRUMENT")).getValue()
          .equals(setTypes[index])) {
        isValid = true;
        break;
      }
    }
    return isValid;
  }

  /**
   * checks whether a password length is valid for HOTP.
   * 
   * @param key
   *          Key object to get the HOTP number length.
   * 
   * @param maxLength
   *          max length of the login password.
   * @return <code>true</code> if the length is falling between the length of
   *         the key's second parameter and maxLength, <br> <code>false</code> otherwise.
   */
  public static boolean isValidHOTPLength(Key key, int maxLength) {
    boolean isValid = true;
    // Nothing is checked, and true is returned, when the key or its first parameter is null or
    // empty, or when the first parameter is not all digits.
    if (key != null && key.getParameterOne() != null
        && !("".equals(key.getParameterOne()))) {
      // checks the string out only of digits
      if (isIntegralNumber(key.getParameterOne())) {
        int length = Integer.parseInt(key.getParameterOne().trim());
        // Both bounds are inclusive: with a six-character second parameter and maxLength 8,
        // lengths 6 to 8 pass. getParameterTwo() must not be null here.
        if (length < key.getParameterTwo().length()
            || length > maxLength) {
          isValid = false;
        }
      }
    }
    return isValid;
  }

  /**
   * checks whether zones are supported for the setType in given system.
   * @param systemConfiguration - system
   * @param setType - set type
   * @return <code>false</code> if not supported
   */
  public static boolean isZoneSupportedSetType(final SystemConfiguration systemConfiguration,
      final String setType) {
    boolean isValid = true;
    if (systemConfiguration != null && setType != null) {
      // checks whether the system release is 5.5 or 6.0
      if ((((systemConfiguration.getRelease() == ValidateHelper.RELEASE55) 
            && (systemConfiguration.getIssue() > 0)) || 
         ((systemConfiguration.getRelease() == ValidateHelper.RELEASE60) && 
         (systemConfiguration.getIssue() >= 0)))
            && ("PCA".equals(setType)
            || (isUEXTTelephone(setType) && !"UEXTTLSV".equals(setType)))) { 
        
        isValid = false;
      }
    }
    // VOLO is rejected on every system, even when systemConfiguration is null.
    if ("VOLO".equals(setType)) {
      isValid = false;
    }
    return isValid;
  }

  /**
   * Validates if record on demand is supported on a given Ip Set.
   * 
   * @param setType
   *          The setType for which the validation is to be done.
   * @return true if the given set types supports record on demand, <br> false
   *         otherwise.
   */
  public static boolean isRecordOnDemandSupportedIPPhones(
      final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("RODSupportedIPPhones"))) {
      result = true;
    }

    return result;

  }

  /**
   * Validates if save conversion is supported on a given Ip Phone.
   * 
   * @param setType
   *          The setType for which the validation is to be done.
   * @return true if the given set types supports save conversion, <br> false
   *         otherwise.
   */
  public static boolean isSaveConversionSupportedIPPhones(
      final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("SAVESupportedIPPhones"))) {
      result = true;
    }

    return result;

  }

  
  /**
   * Validates if MRCD is supported on a given Ip Set.
   * @param setType The setType for which the validation is to be done.
   * @return true if the given set type supports MRCD, <br> false otherwise.
   */
  public static boolean isMRCDSupportedIPPhones(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("MRCDSupportedIPPhones"))) {
      result = true;
    }

    return result;

  }

  /**
   * Validates if a setType is supported for Release 5.5.
   * @param setType The setType for which the validation is to be done.
   * @return true if the set types supports 5.5, <br> false otherwise.
   */
  public static boolean isRls550supported(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("R5_50SupportedPhones"))) {
      result = true;
    }

    return result;

  }

  /**
   * Validates if a setType is supported for Release 5.0.
   * @param setType The set type for which the validation is to be done.
   * @return <code>true</code> if the given set type supports 5.0, <br> <code>false</code> otherwise.
   */
  public static boolean isRls50Supported(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("R5_0SupportedPhones"))) {
      result = true;
    }

    return result;

  }
  
  /**
   * Validates if a setType is supported for Release 6.0.
   * @param setType The set type for which the validation is to be done.
   * @return <code> true</code> if the given set type supports 6.0, <br> <code>false</code> otherwise.
   */
  public static boolean isRls60Supported(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("R6_0SupportedPhones"))) {
      result = true;
    }

    return result;

  }
  
  /**
   * This method will check whether the given setType supports RGA or not,
   * against the comma separated list of RGA supported IP phones.
   * 
   * @param setType
   *          The instrument to be checked for RGA support.
   * @return true if the phone type can support RGA, <br> false otherwise.
   */
  public static boolean isRGASupportedIPPhones(final String setType) {
    boolean result = false;
    if (isStringMatches(setType, ConstantsLoader
        .getValue("RGASupportedIPPhones"))) {
      result = true;
    }

    return result;
  }
  
  
  /**
   * Gets The KEM Maximum based on Kemtype.
   * @param kemType - KemType KEM2,KEM3,KEM4
   * @return max KEM number per set (2 to 4)
   */
  public static int getKemMax(final String kemType) {
    int kemMax = 0;
    
    // A null kemType throws NullPointerException, and an unknown type gives 0.
    if (kemType.equals(KEM2FULL)) {
      kemMax = TWO;
    } else if (kemType.equals(KEM3FULL)) {
      kemMax = THREE;
    } else if (kemType.equals(KEM4FULL)) {
      kemMax = FOUR;
    }    

    return kemMax;
  }
  
  /**
   * gets the KEM Size.
   * @param kemType - KemType KEM2,KEM3,KEM4
   * @return Kem Size
   */
  public static int getKemSize(final String kemType) {
    int kemSize = 0;    
    
    // Lamps per KEM are 24 for KEM2, 18 for KEM3 and 12 for KEM4. An unknown type gives 0, so
    // getRCKKeyLampStrip returns only the 4 SSD strips.
    if (kemType.equals(KEM2FULL)) {
      kemSize = TWENTYFOUR;
      
    } else if (kemType.equals(KEM3FULL)) {
      kemSize = EIGHTEEN;
    } else if (kemType.equals(KEM4FULL)) {
      kemSize = TWELVE;
    }
    
    return kemSize;

   
  }

  
  /**
   * Will check the ShiftKey is supported or not.
   * 
   * @param setType
   *          the phone set type.
   * @return true if the set supports ShiftKey, <br> false otherwise.
   */
  public static boolean isShiftKeySupported(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("ShiftKeySupportedPhones"))) {
      result = true;
    }

    return result;

  }
  

  /**
   * Will check the KEMI24 is supported or not.
   * 
   * @param setType
   *          the phone set type.
   * @return true if the set supports KEMI24, <br> false otherwise.
   */
  public static boolean isKemI24Supported(final String setType) {
    boolean result = false;

    if (isStringMatches(setType, ConstantsLoader
        .getValue("KemI24SupportedPhones"))) {
      result = true;
    }

    return result;

  }

  /**
   * This method will decide whether Page Mode is on or not.
   * 
   * @param keyCount
   *          will be the key number to be checked.
   * @param kemType
   *          will be Kem Type.
   * @param setType
   *          will be the phone set type.
   * @return true if the page mode is on, <br> false otherwise.
   */
  public static boolean isPageModeOn(final int keyCount,
                              final String kemType,
                              final String setType) {
    boolean pageModeON = false;
    if (isShiftKeySupported(setType)) {
      // keyCount 0 never turns page mode on. Otherwise twice the count must not exceed getKemMax:
      // with KEM4 (max 4), 1 and 2 qualify but 3 does not.
      if (keyCount != 0) {
        if ((TWO * keyCount) <= getKemMax(kemType)) {
          pageModeON = true;
        }
      }
    }
    return pageModeON;
  }
  
  /**
   * This method will get RCKey LampStrip from keyCount, Kem Type [KEM2, KEM3, KEM4] and setType.
   * @param keyCount
   *          Key number.
   * @param kemType
   *          Kem Type KEM2 etc.
   * @param setType
   *          Set Type.
   * @return keyLampStrip based on keyCount, KEM type, SetTYpe.
   */
  public static int getRCKKeyLampStrip(final int keyCount,
                                final String kemType,
                                final String setType) {
    int keyLampStrip = 0;
    int tempkeyCount = keyCount;
    // Example with KEM3 (18 lamps): keyCount 1 in page mode counts as 2, giving 36 lamps. 36 / 8 =
    // 4 with 4 left over, which rounds up to 5, plus 4 gives 9. Without page mode, 18 lamps need 3
    // strips, 7 in total.
    if (ValidateHelper.isPageModeOn(tempkeyCount, kemType, setType)) {
      /**
       * if the status is to be displayed for PAGE MODE we need to multiply
       * the keyCount.
       */
      tempkeyCount = (tempkeyCount * TWO);
    }

    final int totalkeylampPerKLS = tempkeyCount * ValidateHelper.getKemSize(kemType);
    keyLampStrip = (totalkeylampPerKLS / KEYLAMPPERKLS);
    // Any remainder needs one more whole strip, so the division rounds up.
    if ((totalkeylampPerKLS % KEYLAMPPERKLS) != 0) {
      keyLampStrip++;
    }
    keyLampStrip += NO_0F_SSD; // SSD key lamp strip

    return keyLampStrip;
  }
  
  
  /**
   * Gets the MAX KKls.
   * @param keyCount Key number
   * @param kemType Kem Type
   * @param setType set Type
   * 
   * @return the high show Kls.
   */
  public static int getHighKLS(final int keyCount,
      final String kemType,
      final String setType) {
    int klsHigh = 0;
    final int lampStrip = getRCKKeyLampStrip(keyCount, kemType, setType);

    // lampStrip is a count of strips. This turns it into lamps, 8 per strip.
    final int totLampStrip = lampStrip * KEYLAMPPERKLS;
    // Fewer than 40 lamps means at most 4 strips, i.e. only the SSD strips. 4 strips give 32 / 15
    // - 1 = 1. The clamp handles smaller or negative totals.
    if (totLampStrip < KEYLAMPPERKLS * FIVE_I) {
      klsHigh = totLampStrip / (KEYLAMPPERKLS * TWO - 1) - 1;
      if (klsHigh < 0) {
        klsHigh = 0;
      }
    } else {
      // This branch is reached only when getKemSize gave a non-zero size, so the division below is
      // never by zero.
      int lampPerKLS = getKemSize(kemType);
      if (isKemI24Supported(setType)) {
        // KemI24 sets count half the KEM size per strip: 24 becomes 12 and 18 becomes 9.
        lampPerKLS = lampPerKLS / TWO;
      }
      // Example: 9 strips with KEM3 give 72 lamps, and (72 - 32) / 18 + 1 = 3. With KemI24 support
      // it is (72 - 32) / 9 + 1 = 5.
      klsHigh = (totLampStrip - MAX_KEYNUM_ETHERSET - 1)
          / lampPerKLS + 1;
    }
    return klsHigh;
  }

}
