/*
 * Validates a telephone's branch-office fields (BUID or NUID, MOTN or NHTN, and BOTN) and records
 * each failure in the ValidationResource error list. Every public entry point first copies TN,
 * LINKEDSYSTEMID, the BOTN field and a TN validation string into instance fields. The three checks
 * then run only when the resource is a main office and the linked system id is non-zero. validate
 * and basicValidate do identical work, and fullValidate and importValidate delegate to them. The
 * private checks read the copied fields, so setTelephoneFieldsForValidation must run before them
 * on each call.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * This is a Class for Telephony Validation
 * 
 * 
 * 
 */
final class BranchOfficeFieldValidator implements TelephoneValidator {

	/**
	 * Supplies the hardware lookup, the TN range string and the range and hardware-card checks
	 * used by validateBOTN.
	 */
	private final transient ValidateUtility validateUtility;
	/**
	 * Both bundles are taken from validationResources once, in the constructor; errorBundle holds
	 * the message text and severity for most errors.
	 */
	private final transient ResourceBundle errorBundle;
	/**
	 * Only the BOTN_ALREADY_INUSE message is read from this bundle.
	 */
	private final transient ResourceBundle telephoneBundle;

	private final transient ValidationResource validationResources;

	private static final String SCH0030 = "SCH0030";

	private static final String ERROR = "ERROR";

	private static final String BOTN = "BOTN";

	private static final String BOTN_FAILED_VALIDATION = "BOTN_FAILED_VALIDATION";

	/**
	 * Per-call state: each public call overwrites these four fields, and the private checks read
	 * them.
	 */
	private String terminalNumber;

	/**
	 * Zero means no linked system, which turns off all branch-office checks.
	 */
	private int linkedSystemId;

	private NonPbxField botnObject;

	/**
	 * Range specification returned by loadTNValidationString, used to range-check the BOTN value.
	 */
	private String valString;

	protected BranchOfficeFieldValidator(ValidationResource validationResources,
			ValidateUtility validateUtility) {
		this.validateUtility = validateUtility;
		this.validationResources = validationResources;
		this.errorBundle = validationResources.getResourceBundle();
		this.telephoneBundle = validationResources.getTelephoneBundle();
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#basicValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void basicValidate(Telephone telephone)
			throws TelephoneValidatorException {
		// The fields must be set before the gate, because isThisPhoneNeedsBOValidation reads
		// linkedSystemId.
		setTelephoneFieldsForValidation(telephone);
		if (isThisPhoneNeedsBOValidation()) {
			validateBUIDorNHTN(telephone);
			validateMOTNorNHTN(telephone);
			validateBOTN();
		}
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#validate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void validate(Telephone telephone) throws TelephoneValidatorException {
		setTelephoneFieldsForValidation(telephone);
		if (isThisPhoneNeedsBOValidation()) {
			validateBUIDorNHTN(telephone);
			validateMOTNorNHTN(telephone);
			validateBOTN();
		}
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#fullValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void fullValidate(Telephone telephone)
			throws TelephoneValidatorException {
		validate(telephone);
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#importValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void importValidate(Telephone telephone)
			throws TelephoneValidatorException {
		basicValidate(telephone);
	}

	/**
	 * Reads the TN, LINKEDSYSTEMID and BOTN properties; a missing property throws from the cast or
	 * dereference, and a non-numeric LINKEDSYSTEMID throws NumberFormatException before any check
	 * runs.
	 */
	private void setTelephoneFieldsForValidation(Telephone telephone) {
		Hardware hardware;
		this.terminalNumber = ((Feature) telephone.getProperty("TN"))
				.getValue();
		this.linkedSystemId = Integer.parseInt(((NonPbxField) telephone
				.getProperty("LINKEDSYSTEMID")).getValue());
		this.botnObject = (NonPbxField) telephone.getProperty(BOTN);
		hardware = validateUtility.getHardware(linkedSystemId, botnObject
				.getValue(), validationResources.getHardwareCompleteList());
		this.valString = validateUtility.loadTNValidationString(
				validationResources.getSystemConfiguration(), telephone,
				validationResources.getTelephoneManager(), validationResources);

		// A missing hardware entry is recorded as an error but does not stop the field checks that
		// follow.
		if (hardware == null) {
			validationResources.addToErrorList(errorBundle
					.getString("BOHARDWARE_CONF"), errorBundle
					.getString("HARDWARE_NULL"), errorBundle
					.getString(ERROR), "", "", this.terminalNumber);
		}
	}

	private boolean isThisPhoneNeedsBOValidation() {
		boolean needsValidation = false;
		// Both conditions are required: a main office with linkedSystemId 5 is validated, while a
		// main office with 0 or a non-main office is skipped.
		if (validationResources.isMainOffice() && (linkedSystemId != 0)) {
			needsValidation = true;
		}
		return needsValidation;
	}

	/**
	 * Uses BUID, or NUID only when BUID is absent. The two checks are independent, so a
	 * 16-character non-numeric value gets both the numeric error and SCH0357.
	 */
	private void validateBUIDorNHTN(Telephone telephone) {
		Feature property = (Feature) telephone.getProperty("BUID");
		if (property == null)
			property = (Feature) telephone.getProperty("NUID");
		if (property != null) {
			// An empty value passes the numeric check but still goes through the length check.
			if (!property.getValue().equals("")
					&& !ValidateHelper.isIntegralNumber(property.getValue())) {
				validationResources.addToErrorList(property.getMnemonic(),
						errorBundle.getString("IDS_NUMERIC_CHAR"), errorBundle
								.getString(ERROR), "", property.getValue(),
						terminalNumber);
			}
			if (property.getValue().length() > 15)
				validationResources.addToErrorList(property.getMnemonic(),
						errorBundle.getString("SCH0357"), errorBundle
								.getString(ERROR), "SCH0357", property
								.getValue(), terminalNumber);
		}
	}

	/**
	 * Runs the in-use, range, hardware-card and reserved-unit checks in turn, and each one adds
	 * its own error. An exception is printed and recorded as a BOTN validation error, and the
	 * checks after the failing one are skipped.
	 */
	private void validateBOTN() {
		try {
			
			NonPbxField termDn = null;
			boolean found = false;

			// A blank or whitespace-only BOTN skips every BOTN check, so no error is added for it
			// here.
			if (this.linkedSystemId != 0 && this.botnObject.getValue() != null
					&& !this.botnObject.getValue().trim().equals("")) {

				// usage lookup only when state bit 0x20 is set
				if ((this.botnObject.getState() & 0x20) == 0x20) {
					found = validationResources.getTelephoneManager().isUsedTN(
							this.botnObject.getValue(), linkedSystemId);
				}

				if (found) {
					validationResources.addToErrorList(BOTN, telephoneBundle
							.getString("BOTN_ALREADY_INUSE"), errorBundle
							.getString(ERROR), "", "", terminalNumber);
				}

				// Checks BOTN against valString, the range string loaded for this telephone. Both
				// null and an empty message mean the value is in range.
				String messageIfNumericNotInRange = this.validateUtility
						.getMessageIfNumericNotInRange(valString, this.botnObject.getValue(), BOTN);
				if (messageIfNumericNotInRange != null
						&& !"".equals(messageIfNumericNotInRange)) {
					validationResources.addToErrorList(BOTN,
							messageIfNumericNotInRange, this.errorBundle
									.getString(ERROR), errorBundle
									.getString(BOTN_FAILED_VALIDATION),
							this.botnObject.getValue(), this.terminalNumber);
				}

				// Also records an error when the loop, shelf and card of the BOTN have no
				// configured hardware card in the complete hardware list.
				if (!this.validateUtility.isHardWareCardConfiguredForTN(
						linkedSystemId, botnObject.getValue(), validationResources
								.getHardwareCompleteList(),
						validationResources)) {
					validationResources.addToErrorList(errorBundle
							.getString(BOTN_FAILED_VALIDATION),
							errorBundle.getString("LOOP_SHELF_CARD_NOT_FOUND"),
							errorBundle.getString(ERROR), "", "",
							terminalNumber);
				}
				if (validateUtility.isReservedUnit(linkedSystemId,
						botnObject.getValue(), validationResources
								.getHardwareCompleteList(),
						validationResources)) {
					validationResources.addToErrorList(errorBundle
							.getString(BOTN_FAILED_VALIDATION), errorBundle
							.getString("TN_RESERVED"), errorBundle
							.getString(ERROR), "", "", terminalNumber);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			validationResources.addToErrorList(BOTN, errorBundle
					.getString(BOTN_FAILED_VALIDATION), errorBundle
					.getString(ERROR), "", "", terminalNumber);
		}
	}

	/**
	 * Uses MOTN, or NHTN only when MOTN is absent; propertyName follows the choice and is passed
	 * to the range checks for their messages.
	 */
	private void validateMOTNorNHTN(Telephone telephone) {
		Feature property = (Feature) telephone.getProperty("MOTN");
		String propertyName = "MOTN";
		if (property == null) {
			property = (Feature) telephone.getProperty("NHTN");
			propertyName = "NHTN";
		}

		if (property != null) {
			if (property.getValue() != null
					&& property.getValue().trim().length() != 0) {
				// Splitting on a single space means repeated spaces create empty parts: "4  1"
				// splits into three parts and gets SCH0120.
				String[] parts = property.getValue().trim().split(" ");
				// Only two parts ("4 1", loop and card) or four parts (loop, shelf, card, unit)
				// are valid layouts. Five or more parts skip the layout check, and only the
				// numeric check applies.
				if (parts.length == 1 || parts.length == 3) {
					validationResources.addToErrorList(
							property.getMnemonic(), errorBundle
									.getString("SCH0120"), errorBundle
									.getString(ERROR), "SCH0120", property
									.getValue(), terminalNumber);
				} else if (parts.length == 2) {
					validateMOTNwithLCFormat(property, propertyName);
				} else if (parts.length == 4) {
					validateMOTNwithLSCUFormat(property, propertyName);
				}
				// Runs whatever the layout, so "4 a" can get both a range error and SCH0030.
				if (!ValidateHelper.isIntegralNumberIgnoreWhiteSpace(property
						.getValue().trim())) {
					validationResources.addToErrorList(property.getMnemonic(),
							errorBundle.getString(SCH0030), errorBundle
									.getString(ERROR), SCH0030, property
									.getValue(), terminalNumber);
				}
			}
		}
	}

	/**
	 * The range comes from the MotnLoopSheldCardUnitRange constant. Only a null message means in
	 * range, so any non-null result, even an empty one, is recorded.
	 */
	private void validateMOTNwithLSCUFormat(Feature feature, String propertyName) {
		String messageIfNumericNotInRange = this.validateUtility
				.getMessageIfNumericNotInRange(ConstantsLoader
						.getValue("MotnLoopSheldCardUnitRange"), feature
						.getValue().trim(), propertyName);
		if (null != messageIfNumericNotInRange) {
			validationResources.addToErrorList(feature.getMnemonic(),
					messageIfNumericNotInRange, errorBundle
							.getString(ERROR), "", feature.getValue(),
					terminalNumber);
		}
	}

	/**
	 * Same as the four-part check, but uses the MotnLoopCardRange constant for the two-part form.
	 */
	private void validateMOTNwithLCFormat(Feature feature, String propertyName) {
		String messageIfNumericNotInRange = this.validateUtility
				.getMessageIfNumericNotInRange(ConstantsLoader
						.getValue("MotnLoopCardRange"), feature.getValue()
						.trim(), propertyName);
		if (null != messageIfNumericNotInRange) {
			validationResources.addToErrorList(feature
					.getMnemonic(), messageIfNumericNotInRange, errorBundle
					.getString(ERROR), "", feature.getValue(), terminalNumber);
		}
	}
}
