package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * Checks that the call lists the keys of a telephone name exist on its system: the list number
 * (parameter one) of a speed call key (SCU, SCC, SSU, SSC) must be one of the system's speed call
 * lists, and the group number of a group call key (GRC) one of its group call lists. The lists
 * are the ones TelephoneValidatorImpl loads into the ValidationResource through ListManager.
 */
final class KeyValidator implements TelephoneValidator {

	private static final String[] SPEED_CALL_KEYS = { "SCU", "SCC", "SSU", "SSC" };

	private static final String GROUP_CALL_KEY = "GRC";

	private static final String ERROR = "ERROR";

	private static final String SPEED_CALL_LIST_NOT_DEFINED = "SPEED_CALL_LIST_NOT_DEFINED";

	private static final String GROUP_CALL_LIST_NOT_DEFINED = "GROUP_CALL_LIST_NOT_DEFINED";

	private final ResourceBundle errorBundle;

	private final ValidationResource validationResource;

	protected KeyValidator(final ValidationResource validationResource, final ValidateUtility validateUtility) {
		this.errorBundle = validationResource.getResourceBundle();
		this.validationResource = validationResource;
	}

	public void basicValidate(Telephone telephone) throws TelephoneValidatorException {
		validateCallListKeys(telephone);
	}

	public void fullValidate(Telephone telephone) throws TelephoneValidatorException {
		validateCallListKeys(telephone);
	}

	public void importValidate(Telephone telephone) throws TelephoneValidatorException {
		validateCallListKeys(telephone);
	}

	public void validate(Telephone telephone) throws TelephoneValidatorException {
		validateCallListKeys(telephone);
	}

	/**
	 * A key whose parameter one is empty or not a number is left to TypeAndRangeValidator.
	 */
	private void validateCallListKeys(Telephone telephone) {
		final String terminalNumber = ((Feature) telephone.getProperty("TN")).getValue();
		final IProperty[] propertyList = telephone.getPropertyList();

		for (int index = 0; index < propertyList.length; index++) {
			if (!"Key".equals(propertyList[index].getType())) {
				continue;
			}
			final Key key = (Key) propertyList[index];
			final int listNumber;
			try {
				listNumber = Integer.parseInt(key.getParameterOne().trim());
			} catch (Exception notANumber) {
				continue;
			}
			if (isSpeedCallKey(key.getMnemonic())
					&& !validationResource.isSpeedCallListPresent(listNumber)) {
				addError(key, SPEED_CALL_LIST_NOT_DEFINED, terminalNumber);
			} else if (GROUP_CALL_KEY.equalsIgnoreCase(key.getMnemonic())
					&& !validationResource.isGroupCallListPresent(listNumber)) {
				addError(key, GROUP_CALL_LIST_NOT_DEFINED, terminalNumber);
			}
		}
	}

	private static boolean isSpeedCallKey(String mnemonic) {
		for (int index = 0; index < SPEED_CALL_KEYS.length; index++) {
			if (SPEED_CALL_KEYS[index].equalsIgnoreCase(mnemonic)) {
				return true;
			}
		}
		return false;
	}

	private void addError(Key key, String messageKey, String terminalNumber) {
		validationResource.addToErrorList(key.getMnemonic(), errorBundle.getString(messageKey),
				errorBundle.getString(ERROR), messageKey, key.getParameterOne(), terminalNumber);
	}
}
