package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaHardware;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Holds the telephone being validated in instance fields (TN, set type, customer, system,
 * hardware), so one instance must not validate two telephones at once. Every entry point refills
 * these fields before its first check. Findings are added to the error list of ValidationResource
 * rather than thrown.
 */
final class FeatureValidator implements TelephoneValidator {
	private final transient ValidateUtility validateUtility;
	private final transient ResourceBundle errorBundle;
	private final transient ResourceBundle telephoneBundle;
	private final transient ValidationResource validationResources;
	private static final String ERROR = "ERROR";
	private static final String SCH0357 = "SCH0357";
	private static final String INSTRUMENT = "INSTRUMENT";
	private static final String MAT0049 = "MAT0049";
	private static final String MAT0031 = "MAT0031";
	private static final String SCH1238 = "SCH1238";
	private static final String SCH0274 = "SCH0274";
	private static final String SYSTEMID = "SYSTEMID";
	private static final String SCH1413 = "SCH1413";
	private static final String SCH1618 = "SCH1618";
	private static final String SCH1617 = "SCH1617";
	private static final String VISI = "VISI";

	private transient String terminalNumber;
	private transient String instrument;
	private transient int customerNumber;
	private transient int systemId;
	private transient Customer customer;
	private transient Hardware hardware;

	protected FeatureValidator(
			final ValidationResource validationResources,
			final ValidateUtility validateUtility) {
		super();
		this.validateUtility = validateUtility;
		this.errorBundle = validationResources.getResourceBundle();
		this.telephoneBundle = validationResources.getTelephoneBundle();
		this.validationResources = validationResources;
	}

	/**
	 * Runs the basic subset of the validations (TN, DES, NUMZONE and ZONE).
	 *
	 * @param telephone
	 * @throws TelephoneValidatorException
	 */
	public void basicValidate(final Telephone telephone)
			throws TelephoneValidatorException {
		// Fields are filled first, then only the TN checks, DES, NUMZONE and ZONE run; no feature
		// checks are made.
		setTelephoneFieldsForValidation(telephone);

		validateTNWithReservedUnit();

		validateDES(telephone);

		validateNUMZONEforNull(telephone);

		validateTNUsed(telephone);

		validateTNwithHardware(telephone);

		validateTNWithTNValString(telephone);

		validateZONEforNull(telephone);
	}

	/**
	 * Runs all validations.
	 *
	 * @param telephone
	 * @throws TelephoneValidatorException
	 */
	public void fullValidate(final Telephone telephone)
			throws TelephoneValidatorException {
		validate(telephone);
	}

	public void importValidate(final Telephone telephone)
			throws TelephoneValidatorException {
		// Import checks only the KEM class and SDN, after the fields are filled.
		setTelephoneFieldsForValidation(telephone);
		validateKEMCLS(telephone);
		validateSDN(telephone);
	}

	/**
	 * Runs all validations on the telephone.
	 *
	 * @param telephone -
	 *            telephone object, which is modified
	 */

	public void validate(final Telephone telephone)
			throws TelephoneValidatorException {
		// Populating instance variables
		setTelephoneFieldsForValidation(telephone);

		// Check for reserved TN
		validateTNWithReservedUnit();

		validateDES(telephone);
		// Check for used TN
		validateTNUsed(telephone);

		// Validates the hardware for TN
		validateTNwithHardware(telephone);

		// Check for TN validation String
		validateTNWithTNValString(telephone);

		// Groups

		validateAAA(telephone);

		validateADALorAHOL(telephone);

		validateAGTA(telephone);

		validateBFEA(telephone);

		validateC6A(telephone);

		validateCDCA(telephone);

		validateCNAA(telephone);

		validateCNUA(telephone);

		validateCRPA(telephone);

		validateDCFW(telephone);

		validateDN(telephone);

		validateDSPTorDSPLorMINorESN(telephone);

		validateEFD(telephone);

		validateFDN(telephone);

		validateNUMZONEforNull(telephone);

		validateZONEforNull(telephone);

		validateFeature(telephone);
	}

	private void validateFeature(final Telephone telephone) {
		validateFITA(telephone);

		validateFLXA(telephone);

		validateFXSP(telephone);

		validateHSPA(telephone);

		validateKEMCLS(telephone);

		validateLNRS(telephone);

		validateMLNG(telephone);

		validateMMA(telephone);

		validateMSEC(telephone);

		validateSTSA(telephone);

		validateTEN(telephone);

		validateULAA(telephone);

		validateVISI(telephone);

		validateVMA(telephone);

		validateVSIT(telephone);
	}

	/**
	 * Must run before any check, because several checks, such as validateTNWithReservedUnit, read
	 * only these fields. CUSTOMER and SYSTEMID go through Integer.parseInt, so a blank or
	 * non-numeric value ends the run with a NumberFormatException before any check is made. A null
	 * TN, INSTRUMENT, CUSTOMER or SYSTEMID property fails at getValue().
	 */
	private void setTelephoneFieldsForValidation(final Telephone telephone) {

		// setting instance variables
		terminalNumber = ((Feature) telephone
				.getProperty("TN")).getValue();
		instrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
				.getValue();
		customerNumber = Integer.parseInt(((Feature) telephone
				.getProperty("CUSTOMER")).getValue());
		systemId = Integer.parseInt(((NonPbxField) telephone
				.getProperty(SYSTEMID)).getValue());
		customer = validationResources.getCustomer(customerNumber);
		// Null when no card matches the TN. The checks that need it (MMA, FLXA and the set type
		// part of validateTNwithHardware) then skip themselves without an error.
		hardware = this.validateUtility.getHardware(systemId, terminalNumber,
				validationResources.getListOfHardware());

	}

	/*
	 * Validation Rule: DCFW (Direct Call Forward) is mandatory for Taurus
	 * phantom sets unless KEY19 is a CFW key without a second parameter.
	 */

	private void validateDCFW(final Telephone telephone) {
		// Applies only to sets that are both Taurus and phantom. SCH6396 is raised only when DCFW
		// is null or blank and isValidDCFWValue returns false. The blank test comes first, which
		// is harmless because "".equals(null) is false.
		Object objMnemonic = null;
		// Set type should be a Taurus phantom set to validate DCFW
		if (ValidateHelper.isTaurusSet(instrument)) {
			if (ValidateHelper.isPhantomSet(instrument)) {

				final Feature value = (Feature) telephone
						.getProperty("DCFW");
				if (value == null || "".equals(value.getValue()) || value.getValue() == null) {
					if (!isValidDCFWValue(telephone)) {
						validationResources.addToErrorList(value == null ? "DCFW" : value.getMnemonic(),
								errorBundle.getString("SCH6396"), errorBundle
										.getString(ERROR), "SCH6396", value == null ? "" : value
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * @param telephone
	 * @return false if KEY19 is a CFW key without a second parameter
	 */
	private boolean isValidDCFWValue(final Telephone telephone) {
		// Stays true when KEY19 is absent, is NUL, is not a CFW key, or is a CFW key with
		// parameter two.
		boolean finalDeviation = true;
		final Key key19 = (Key) telephone.getProperty("KEY19");
		if (key19 != null) {
			if (!key19.getMnemonic().equalsIgnoreCase("NUL")) {
				if (ValidateHelper.isStringMatches(key19.getMnemonic(), "CFW")) {
					if (key19.getParameterTwo() == null
							|| "".equals(key19.getParameterTwo())) {
						finalDeviation = false;
					}
				}
			}
		}
		return finalDeviation;
	}

	// check 3903 error code

	private void validateTEN(final Telephone telephone) {
		final Feature ten = (Feature) telephone.getProperty("TEN");
		if (ten != null) {
			final Feature tena = (Feature) telephone
					.getProperty("TENA");
			if (tena != null) {
				// Raised when TENA is set and TEN is exactly blank; an absent TEN or TENA property
				// passes.
				if (tena.getValue().equalsIgnoreCase("TENA")
						&& ten.getValue().equalsIgnoreCase("")) {
					validationResources.addToErrorList(ten.getMnemonic(),
							errorBundle.getString("SCH3903"), errorBundle
									.getString(ERROR), "SCH3903", ten
									.getValue(), terminalNumber);
				}
			}
		}
	}

	/**
	 * Validate message service center (MSEC).
	 *
	 * @param telephone
	 */
	private void validateMSEC(final Telephone telephone) {
		final Feature msec = (Feature) telephone
				.getProperty("MSEC");
		final Feature msec1 = (Feature) (Feature) telephone
				.getProperty("MSEC");
		if (msec != null && msec1 != null) {
			// Only Ether sets are checked. With no MSC in the system (count 0), any value other
			// than MSNV is rejected.
			if (ValidateHelper.isEtherSet(instrument)) {
				final int MSEC_NO = validationResources.getSystemConfiguration()
						.getMsec();
				if (MSEC_NO == 0 // no Message Service Center (MSC) in system.
						&& (!msec1.getValue().equalsIgnoreCase("MSNV"))) {
					validationResources.addToErrorList(msec1.getMnemonic(),
							errorBundle.getString("SCH1657"), errorBundle
									.getString(ERROR), "SCH1657", msec1
									.getValue(), terminalNumber);
					return;
				}
			}
		}
	}

	/**
	 * Validate addition directory number (SDN).
	 *
	 * @param telephone
	 */
	private void validateSDN(final Telephone telephone) {

		final Feature sdn = (Feature) telephone
				.getProperty("SDN");

		// Set types 500 and 2500 cannot carry SDNA, matched ignoring case. A null SDN value
		// passes.
		if (("500".equals(instrument) || "2500".equals(instrument))
				&& sdn != null) {
			if (sdn.getValue() != null) {
				if ("SDNA".equalsIgnoreCase(sdn.getValue())) {
					validationResources.addToErrorList(sdn.getMnemonic(),
							errorBundle.getString("SCH1581"), errorBundle
									.getString(ERROR), "SCH1581", sdn
									.getValue(), terminalNumber);
				}
			}
		}
	}

	/**
	 * Add error when CLS (KEM class) and KEM are not matching.
	 *
	 * @param telephone
	 *            - telephone object
	 */
	private void validateKEMCLS(final Telephone telephone) {
		final Feature clsKemClass = (Feature) telephone
				.getProperty("KEMCLS");
		final Feature kem = (Feature) (Feature) telephone
				.getProperty("KEM");
        // kemInit stays 0 when KEM is absent or not numeric, so such a KEM never exceeds a KEM
        // class limit below.
        int kemInit = 0 ;
        if (kem != null) {
            try {
                  String val =  kem.getValue();
                  kemInit = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                    e.printStackTrace();
               }
        }

		if (clsKemClass != null && kem != null) {
			// Orion IP sets other than 1210 must carry KEM class KEM4 whenever both KEMCLS and KEM
			// are present, whatever the KEM count.
			if (ValidateHelper.isOrionIPSet(instrument)) {
				if (!("1210".equals(instrument))) {

					if (!("KEM4".equals(clsKemClass.getValue()))) {
						validationResources.addToErrorList(kem.getMnemonic(),
								errorBundle.getString("SCH1617"), errorBundle
										.getString(ERROR), "SCH1617", kem
										.getValue(), terminalNumber);
					}
				}
			}
		}

		if (clsKemClass != null && kem != null) {
			if (ValidateHelper.isEtherSet(instrument)) {
				if (!ValidateHelper.isOrionIPSet(instrument)) {

					// On Ether sets that are not Orion IP, the KEMCLS value caps the KEM count.
					// With KEM3, a KEM of 3 passes and 4 raises SCH1618. A class other than KEM2,
					// KEM3 or KEM4 sets no cap.
					boolean bValue = true;
					final String strKem = clsKemClass.getValue();
					if ("KEM2".equals(strKem)) {
						if (kemInit > 2) {
							bValue = false;
						}
					} else if ("KEM3".equals(strKem)) {
						if (kemInit > 3) {
							bValue = false;
						}
					} else if ("KEM4".equals(strKem)) {
						if (kemInit > 4) {
							bValue = false;
						}
					}

					if (!bValue) {
						validationResources.addToErrorList(kem.getMnemonic(),
								errorBundle.getString("SCH1618"), errorBundle
										.getString(ERROR), "SCH1618", kem
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * Validates the VMA (Voice mail App) feature. MAT0035 is raised when VMD
	 * is set on loop 10, when VMA is set on any other loop, or when a set
	 * other than M2008 is on loop 10.
	 *
	 * @param telephone
	 */
	private void validateVMA(final Telephone telephone) {
		final Feature vma = (Feature) telephone
				.getProperty("VMA");

		if (vma != null) {

			final TerminalNumberSpliter spltr = new TerminalNumberSpliter(
					terminalNumber);
			boolean kVMADMisuse = false;
			boolean kVMAMisuse = false;
			boolean kM2008Misuse = false;

			// The loop number is taken from the TN by TerminalNumberSpliter. On loop 10, VMD and
			// any set type other than M2008 count as misuse; on other loops, VMA does. However
			// many flags are set, a single MAT0035 entry is added.
			if (spltr.getLoop() == 10) {

				if (vma.getValue().equalsIgnoreCase("VMD")) {
					kVMADMisuse = true;
				}
			} else {

				if (vma.getValue().equalsIgnoreCase("VMA")) {
					kVMAMisuse = true;
				}

			}
			if (spltr.getLoop() == 10) {

				if (!ValidateHelper.isSetTypeMatches(telephone, "M2008")) // M2008
					// phone
				{
					kM2008Misuse = true;
				}

			}

			if (kVMADMisuse || kVMAMisuse || kM2008Misuse) {
				validationResources.addToErrorList(vma.getMnemonic(),
						errorBundle.getString("MAT0035"), errorBundle
								.getString(ERROR), "MAT0035",
						vma.getValue(), terminalNumber);
			}
		}
	}

	/**
	 * MAT0049 is raised when CRPA is set on the set type configured under
	 * "3905" and KEY5 is assigned.
	 *
	 * @param telephone
	 */
	private void validateCRPA(final Telephone telephone) {

		final Feature cprV8Feat = (Feature) telephone
				.getProperty("CRPA");

		if (cprV8Feat != null) {
			if (cprV8Feat.getValue().equalsIgnoreCase("CRPA")) {
				// The set type is compared, ignoring case, with the value configured under "3905"
				// in ConstantsLoader. KEY5 counts as assigned when its mnemonic is non-null and
				// not NUL; an absent KEY5 passes.
				if (instrument.equalsIgnoreCase(ConstantsLoader
						.getValue("3905"))) {
					final Key key5Feat = (Key) telephone
							.getProperty("KEY5");
					if (key5Feat != null) {
						if ((key5Feat.getMnemonic() != null)
								&& (!key5Feat.getMnemonic().equalsIgnoreCase(
										"NUL"))) {
							validationResources.addToErrorList(cprV8Feat
									.getMnemonic(), errorBundle
									.getString(MAT0049), errorBundle
									.getString(ERROR), "MAT0049", cprV8Feat
									.getValue(), terminalNumber);
						}
					}
				}
			}
		}
	}

	/**
	 * For STSA on the set type configured under "3905": SCH1960 is raised
	 * when CNDA is not assigned, MAT0049 when KEY5 is assigned.
	 *
	 * @param telephone
	 */
	private void validateSTSA(final Telephone telephone) {
		final Feature cdmSts = (Feature) telephone
				.getProperty("STSA");

		if (cdmSts != null) {
			if (cdmSts.getValue().equalsIgnoreCase("STSA")) {
				if (instrument.equalsIgnoreCase(ConstantsLoader
						.getValue("3905"))) {

					final Feature cndV8 = (Feature) telephone
							.getProperty("CNDA");

					// The CNDA check and the KEY5 check below run independently, so one STSA set
					// can receive both SCH1960 and MAT0049.
					if (cndV8 != null && cndV8.getValue().equalsIgnoreCase("CNDA")) {

					} else {
						validationResources.addToErrorList(cdmSts
								.getMnemonic(), errorBundle
								.getString("SCH1960"), errorBundle
								.getString(ERROR), "SCH1960", cdmSts
								.getValue(), terminalNumber);
					}

					// KEY5 must not be assigned
					final Key mnem = (Key) telephone
							.getProperty("KEY5");
					if (mnem != null) {
						if ((mnem.getMnemonic() != null)
								&& (!mnem.getMnemonic()
										.equalsIgnoreCase("NUL"))) {
							validationResources.addToErrorList(cdmSts
									.getMnemonic(), errorBundle
									.getString(MAT0049), errorBundle
									.getString(ERROR), "MAT0049", cdmSts
									.getValue(), terminalNumber);
						}
					}

				}
			}
		}
	}

	/**
	 * CNUA and CNUS are not applicable for single line analog sets with
	 * digits assigned. Displays MAT0031 error in that case.
	 *
	 * @param telephone
	 */
	private void validateCNUA(final Telephone telephone) {
		if (ValidateHelper.isAnalogSet(instrument)) {
			final Feature callFeat = (Feature) telephone
					.getProperty("CNUA");
			final Feature digetFeat = (Feature) telephone
					.getProperty("DIG");

			if (callFeat != null && digetFeat != null) {
				// DIG counts as assigned when it is non-blank. MAT0031 applies only to analog
				// single-line sets, and an absent CNUA or DIG skips the check.
				if (!(digetFeat.getValue().equalsIgnoreCase(""))) {
					if (ValidateHelper.isSingleLineSet(instrument)) {
						if (ValidateHelper.isStringMatches(callFeat.getValue(),
								"CNUA,CNUS")) {
							validationResources.addToErrorList(callFeat
									.getMnemonic(), errorBundle
									.getString(MAT0031), errorBundle
									.getString(ERROR), "MAT0031", callFeat
									.getValue(), terminalNumber);
						}
					}
				}
			}
		}
	}

	/**
	 * VSIT set to YES on a DCS set requires HMDN. Displays SCH1384 error
	 * otherwise.
	 *
	 * @param telephone -
	 *            telephone object
	 */
	private void validateVSIT(final Telephone telephone) {
		final Feature feature = (Feature) telephone
				.getProperty("VSIT");
		if (feature != null) {
			if (feature.getValue() != null
					&& feature.getValue().equalsIgnoreCase("YES")) {
				if (ValidateHelper.isDCSSet(instrument)) {
					final Feature hmdn = (Feature) telephone
							.getProperty("HMDN");
					// An absent HMDN counts the same as a blank one.
					if (hmdn == null || hmdn.getValue().equals("")) {
						validationResources.addToErrorList(feature
								.getMnemonic(), errorBundle
								.getString("SCH1384"), errorBundle
								.getString(ERROR), "SCH1384", feature.getValue(),
								terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * CNAA is not applicable to analog sets with digits assigned. Displays
	 * MAT0031 error in that case.
	 *
	 * @param telephone
	 *            -telephoneobject
	 */
	private void validateCNAA(final Telephone telephone) {
		if (ValidateHelper.isAnalogSet(instrument)) {
			final Feature feature = (Feature) telephone
					.getProperty("CNAA");
			final Feature digetFeat = (Feature) telephone
					.getProperty("DIG");

			// With CNAA or DIG absent there is nothing to check. Unlike CNUA, this rule covers
			// multi-line analog sets as well.
			if (feature == null || digetFeat == null) {
				return;
			}

			if (!(digetFeat.getValue().equalsIgnoreCase(""))) {
				if (feature.getValue().equalsIgnoreCase("CNAA")) {
					validationResources.addToErrorList(feature.getMnemonic(),
							errorBundle.getString(MAT0031), errorBundle
									.getString(ERROR), "MAT0031", feature
									.getValue(), terminalNumber);
				}
			}
		}
	}

	/**
	 * Validate Display Forwarding Directory Number (FDN). FDN length is at
	 * most 13 characters.
	 *
	 * @param telephone
	 */
	private void validateFDN(final Telephone telephone) {
		if (!ValidateHelper.isSingleLineSet(instrument)) {
			final Feature feature = (Feature) telephone
					.getProperty("FDN");
			if (feature != null && feature.getValue() != null) {
				// "****" is reported with IDE_INVALID_FDN and an empty code instead of being
				// length-checked. Other values longer than 13 characters raise SCH0357, so a
				// 14-digit number fails. Single-line sets are not checked.
				if (feature.getValue().equalsIgnoreCase("****")) {
					validationResources.addToErrorList(feature.getMnemonic(),
							errorBundle.getString("IDE_INVALID_FDN"),
							errorBundle.getString(ERROR), "", feature
									.getValue(), terminalNumber);
				} else {
					if (feature.getValue().length() > 13) {
						validationResources.addToErrorList(feature
								.getMnemonic(), errorBundle
								.getString(SCH0357), errorBundle
								.getString(ERROR), SCH0357, feature
								.getValue(), terminalNumber);

					}
				}
			}
		}
	}

	/**
	 * NUMZONE must not be blank on sets other than VOLO when isRelease()
	 * holds.
	 *
	 * @param telephone
	 */
	private void validateNUMZONEforNull(final Telephone telephone) {
		final Feature numzone = (Feature) telephone.getProperty("NUMZONE");
		// VOLO sets are exempt. Only a NUMZONE that is present but null or blank is reported, and
		// only when isRelease() holds; an absent NUMZONE passes.
		if (!"VOLO".equals(instrument)) {
			if (numzone != null) {
				if (numzone.getValue() == null
						|| "".equals(numzone.getValue())) {
					if (isRelease()) {
						validationResources.addToErrorList(
								numzone.getMnemonic(), errorBundle
										.getString(SCH0274), errorBundle
										.getString(ERROR), "SCH0274", numzone
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * This method returns true only if the release is 22 or later and the
	 * customer supports CDM.
	 *
	 * @return
	 */
	private boolean isRelease() {
		// For example, release 22 with CDM enabled gives true, while release 21 gives false
		// whatever the CDM setting.
		boolean isRelease = false;
		final int release = validationResources.getSystemConfiguration().getRelease();
		if (release >= 22) {
			if (customer.getCDM()) {
				isRelease = true;
			}
		}
		return isRelease;
	}

	/**
	 * EFD follows the FDN rules: single-line sets are skipped, "****" gets IDE_INVALID_EFD with no
	 * code, and values over 13 characters raise SCH0357.
	 */
	private void validateEFD(final Telephone telephone) {
		if (!ValidateHelper.isSingleLineSet(instrument)) {
			final Feature feature = (Feature) telephone
					.getProperty("EFD");
			if (feature != null) {
				if (feature.getValue() != null) {
					if (feature.getValue().equalsIgnoreCase("****")) {
						validationResources.addToErrorList(feature
								.getMnemonic(), errorBundle
								.getString("IDE_INVALID_EFD"), errorBundle
								.getString(ERROR), "", feature.getValue(),
								terminalNumber);
					} else {
						if (feature.getValue().length() > 13) {
							validationResources.addToErrorList(feature
									.getMnemonic(), errorBundle
									.getString(SCH0357), errorBundle
									.getString(ERROR), SCH0357, feature
									.getValue(), terminalNumber);

						}

					}
				}
			}
		}
	}

	/**
	 * This method will validate MLNG (Multiple Language). Displays SCH0362
	 * error when Hebrew is selected, package 386 is enabled, the set type is
	 * one of the HEBSupportedPhones and package 395 is not enabled.
	 *
	 * @param telephone
	 */
	private void validateMLNG(final Telephone telephone) {
		final Feature feature = (Feature) telephone
				.getProperty("MLNG");
		try {
			if (feature != null) {
				if (feature.getValue() != null) {
					if (!feature.getValue().equals("")) {
						if (validationResources.getSystemConfiguration()
								.isPackageEnabled(386)) {
							// MLNG holds the 1-based index into this list
							final String languages[] = new String[] { "ENG",
									"FRE", "GER", "DUT", "SPA", "ITA", "NOR",
									"SWE", "DAN", "POR", "FIN", "POL", "CZE",
									"HUN", "JAP", "RUS", "LAT", "TUR", "HEB",
									"KOR", "CHT", "CHS", "ARA", "GRK" };
							final int selLanguage = Integer.parseInt(feature
									.getValue());
							// MLNG is a 1-based position in the list above, so "1" selects ENG and
							// "19" selects HEB. A non-numeric value is caught by the
							// NumberFormatException handler, and the check ends without an error.
							if (selLanguage >= 1 && selLanguage <= languages.length
									&& languages[selLanguage - 1]
									.equalsIgnoreCase("HEB")) {
								// hebrew lang selected
								if (ValidateHelper
										.isSetTypeMatches(
												telephone,
												ConstantsLoader
														.getValue("HEBSupportedPhones"))) {
									if (!validationResources
											.getSystemConfiguration()
											.isPackageEnabled(395)) {
										validationResources.addToErrorList(
												feature.getMnemonic(),
												errorBundle
														.getString("SCH0362"),
												errorBundle
														.getString(ERROR),
												"SCH0362",
												feature.getValue(),
												terminalNumber);
									}

								}
							}
						}
					}
				}
			}
		} catch (final NumberFormatException numberFormatException) {
			numberFormatException.printStackTrace();
		}
	}

	/**
	 * This method will validate FITA (Forbidden Incoming Trunk Call Transfer).
	 * Displays SCH3624 error when FITA is set and the customer's DBA is not 1.
	 *
	 * @param telephone
	 */

	private void validateFITA(final Telephone telephone) {
		final Feature feature = (Feature) telephone
				.getProperty("FITA");
		if (feature != null) {
			if (feature.getValue() != null) {
				if (feature.getValue().equalsIgnoreCase(
						"FITA")) {
					// Any DBA other than 1 rejects FITA, including 0.
					if (customer.getDba() != 1) {
						validationResources.addToErrorList(feature.getMnemonic(),
								errorBundle.getString("SCH3624"), errorBundle
										.getString(ERROR), "SCH3624", feature
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * This method will validate C6A (Confer 6) on multi line analog sets.
	 * Displays SCH2099 error, if C6A is applied together with TSD and XFD.
	 *
	 * @param telephone
	 */
	private void validateC6A(final Telephone telephone) {
		if (ValidateHelper.isAnalogSet(instrument)) {
			final Feature c6e = (Feature) telephone
					.getProperty("C6A");
			if (c6e != null) {
				final Feature tsa = (Feature) telephone
						.getProperty("TSA");
				// Only multi-line analog sets are checked, and SCH2099 needs all three of C6A, TSD
				// and XFD. An absent TSA or XFA property passes.
				if (c6e.getValue().equalsIgnoreCase("C6A")
						&& (!ValidateHelper.isSingleLineSet(instrument))
						&& tsa != null
						&& tsa.getValue().equalsIgnoreCase("TSD")) {
					final Feature xfa = (Feature) telephone
							.getProperty("XFA");
					if (xfa != null
							&& xfa.getValue().equalsIgnoreCase("XFD")) {
						validationResources.addToErrorList(c6e.getMnemonic(),
								errorBundle.getString("SCH2099"), errorBundle
										.getString(ERROR), "SCH2099", c6e
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	private void validateLNRS(final Telephone telephone) {
		final Feature lnrs = (Feature) telephone
				.getProperty("LNRS");
		if (lnrs != null) {
			if (!lnrs.getValue().equalsIgnoreCase("")) {
				final Feature lnd = (Feature) telephone
						.getProperty("LNA");
				if (lnd != null) {
					// LND on LNA rules out any non-blank LNRS. This error is added without a code.
					if (lnd.getValue().equalsIgnoreCase("LND")) {
						validationResources.addToErrorList(lnrs.getMnemonic(),
								errorBundle
										.getString("IDS_LNRS_NOT_APPLICABLE_FOR_LND"),
								errorBundle.getString(ERROR), "", lnrs
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * Hunting (HSPA) on multi line sets requires an SCR or SCN key on KEY0.
	 * Displays SCH5254 error otherwise.
	 *
	 * @param telephone
	 */
	private void validateHSPA(final Telephone telephone) {
		final Feature hspaFeat = (Feature) telephone
				.getProperty("HSPA");
		if (hspaFeat != null) {
			if (hspaFeat.getValue().equalsIgnoreCase("HSPA")) {
				if (!ValidateHelper.isSingleLineSet(instrument)) {
					final Key scrKey = (Key) telephone
							.getProperty("KEY0");
					// An absent KEY0 passes. Only a present KEY0 whose mnemonic is neither SCR nor
					// SCN raises SCH5254.
					if (scrKey != null) {
						if (!(ValidateHelper.isStringMatches(scrKey
								.getMnemonic(), "SCR,SCN"))) {
							validationResources.addToErrorList(hspaFeat
									.getMnemonic(), errorBundle
									.getString("SCH5254"), errorBundle
									.getString(ERROR), "SCH5254", hspaFeat
									.getValue(), terminalNumber);
						}
					}
				}
			}
		}
	}

	/**
	 * Validate that DDS and CDCA are both defined. Displays SCH3772 error
	 * otherwise.
	 *
	 * @param telephone
	 */
	private void validateCDCA(final Telephone telephone) {
		final Feature callFeat = (Feature) telephone
				.getProperty("CDCA");
		if (callFeat != null) {
			if (callFeat.getValue().equalsIgnoreCase(
					"CDCA")) {
				if (ValidateHelper
						.isSetTypeMatches(
								telephone,
								ConstantsLoader
										.getValue("CDCASupportedPhones"))) {
					final Feature digetFeat = (Feature) telephone
							.getProperty("DDS");
					// An absent DDS property counts as not matching, so CDCA on a supported set
					// with no DDS always raises SCH3772.
					if (digetFeat == null
							|| !ValidateHelper.isStringMatches(digetFeat
									.getValue(), "ADD,DDS,TDD")) {
						validationResources.addToErrorList(callFeat
								.getMnemonic(), errorBundle
								.getString("SCH3772"), errorBundle
								.getString(ERROR), "SCH3772", callFeat
								.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	/**
	 * This method will validate MMA (Music Source A/D).
	 *
	 * Displays:
	 *
	 * 1.MAT0043 error, if MMD is set on M2008 phones on NTRB18 or NTRH14 cards
	 * 2.MAT0044 error, if MMA is set on VTNSD, VTNDD, VTN4D or VTN8D cards
	 *
	 * @param telephone
	 */
	private void validateMMA(final Telephone telephone) {
		final Feature mma = (Feature) telephone
				.getProperty("MMA");
		// No MMA check runs without hardware for the TN. An M2008 set with MMA (not MMD) falls
		// through to the VTN card check like any other set.
		if (mma != null && hardware != null) {
			if ("M2008".equals(instrument)
					&& mma.getValue().equalsIgnoreCase("MMD")) {
				if (ValidateHelper.isStringMatches(hardware.getCardType(),
						"NTRB18,NTRH14")) {
					validationResources.addToErrorList(mma.getMnemonic(),
							errorBundle.getString("MAT0043"), errorBundle
									.getString(ERROR), "MAT0043",
							mma.getValue(), terminalNumber);
					return;
				}
			} else if (mma.getValue().equalsIgnoreCase("MMA")) {
				if (ValidateHelper.isStringMatches(hardware.getCardType(),
						"VTNSD,VTNDD,VTN4D,VTN8D")) {
					validationResources.addToErrorList(mma.getMnemonic(),
							errorBundle.getString("MAT0044"), errorBundle
									.getString(ERROR), "MAT0044",
							mma.getValue(), terminalNumber);
					return;
				}
			}
		}
	}

	/**
	 * This method will validate FXSP (Foreign Exchange Start Call Key) feature
	 * for the following
	 *
	 * rule: FXSP requires an MCR key in Key0; the check is repeated for the
	 * set types configured under "2616"
	 *
	 * Validation error code added : "SCH1413"
	 *
	 * @param telephone
	 */

	private void validateFXSP(final Telephone telephone) {
		final Feature fxspFeature = (Feature) telephone
				.getProperty("FXSP");
		if (fxspFeature != null) {
			if (fxspFeature.getValue() != null) {
				if (fxspFeature.getValue().equalsIgnoreCase("FXSP")) {
					// Key0 key
					Key key = (Key) telephone
							.getProperty("KEY0");
					if (key != null) {
						if (!key.getMnemonic().equalsIgnoreCase("MCR")) {
							validationResources.addToErrorList(fxspFeature
									.getMnemonic(), errorBundle
									.getString("SCH1413"), errorBundle
									.getString(ERROR), "SCH1413", fxspFeature
									.getValue(), terminalNumber);
						}
					}
					if (ValidateHelper
							.isSetTypeMatches(
									telephone,
									ConstantsLoader
											.getValue("2616"))) {
						key = (Key) telephone
								.getProperty("KEY0");
						if (key != null) {
							if (!key.getMnemonic().equalsIgnoreCase("MCR")) {
								validationResources.addToErrorList(
										fxspFeature.getMnemonic(),
										errorBundle.getString("SCH1413"),
										errorBundle.getString(ERROR),
										"SCH1413", fxspFeature.getValue(),
										terminalNumber);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * This method will validate FLXA (Flexible Number Of Keys Feature) feature
	 * for the following
	 *
	 * rule: FLXA is supported on the following cards only:
	 * NT8D02,NTRB18,NTRH14,NTRD24AA,NT7D16
	 *
	 * Validation error code added : "SCH6690"
	 *
	 * @param telephone
	 */

	private void validateFLXA(final Telephone telephone) {
		final Feature flxaFeature = (Feature) telephone
				.getProperty("FLXA");
		// Without hardware for the TN the card check cannot run, so FLXA passes.
		if (hardware != null) {
			if (flxaFeature != null) {
				if (flxaFeature.getValue().equalsIgnoreCase("FLXA")) {
					if (!(ValidateHelper
							.isStringMatches(
									hardware.getCardType(),
									"NT8D02,NTRB18,NTRH14,NTRD24AA,NT7D16")))

					{
						validationResources.addToErrorList(flxaFeature.getMnemonic(),
								errorBundle.getString("SCH6690"),
								errorBundle.getString(ERROR), "SCH6690",
								flxaFeature.getValue(), terminalNumber);
					}
				}
			}
		}

	}

	/**
	 * This method will validate the fields (DSPT,DSPL,MIN,ESN) for portable
	 * sets.
	 *
	 * Field DSPT,DSPL,MIN and ESN should have values when VISI is NO.
	 *
	 * Validation code added : SCH0274
	 *
	 *
	 * @param telephone
	 */
	private void validateDSPTorDSPLorMINorESN(final Telephone telephone) {

		final Feature featurevisi = (Feature) telephone
				.getProperty("VISI");

		// Only portable sets with VISI set to NO are checked. Each of DSPT, DSPL, MIN and ESN that
		// is present but blank gets its own SCH0274 entry; absent fields pass.
		if (featurevisi != null) {
			if (featurevisi.getValue().equalsIgnoreCase("NO")) {
				if (ValidateHelper.isPortableSet(instrument)) {

					final Feature dspt = (Feature) telephone
							.getProperty("DSPT");
					if (dspt != null) {
						if (dspt.getValue() == null
								|| dspt.getValue().equalsIgnoreCase("")) {

							validationResources.addToErrorList(dspt
							.getMnemonic(), errorBundle
							.getString("SCH0274"), errorBundle
							.getString("ERROR"), "SCH0274",
							dspt.getValue(), terminalNumber);
						}

					}

					final Feature dspl = (Feature) telephone
							.getProperty("DSPL");
					if (dspl != null) {
						if (dspl.getValue() == null
								|| dspl.getValue().equals("")) {

							validationResources.addToErrorList(dspl
							.getMnemonic(), errorBundle
							.getString("SCH0274"), errorBundle
							.getString("ERROR"), "SCH0274",
							dspl.getValue(), terminalNumber);

						}
					}

					final Feature min = (Feature) telephone
							.getProperty("MIN");
					if (min != null) {
						if (min.getValue() == null
								|| min.getValue().equalsIgnoreCase("")) {

							validationResources.addToErrorList(min
							.getMnemonic(), errorBundle
							.getString("SCH0274"), errorBundle
							.getString("ERROR"), "SCH0274",
							min.getValue(), terminalNumber);
						}
					}
					final Feature esn = (Feature) telephone
							.getProperty("ESN");
					if (esn != null) {
						if (esn.getValue() == null
								|| esn.getValue().equals("")) {

							validationResources.addToErrorList(esn
							.getMnemonic(), errorBundle
							.getString("SCH0274"), errorBundle
							.getString("ERROR"), "SCH0274",
							esn.getValue(), terminalNumber);
						}
					}

				}
			}
		}
	}

	/**
	 * Displays SCH0620 error when the ADAY value (or, if ADAY is absent, the
	 * AHOL value) is greater than 3. Only the first 9 characters are parsed.
	 *
	 * @param telephone
	 */
	private void validateADALorAHOL(final Telephone telephone) {

		try {
			Feature aholAlskey;
			// ADAY takes precedence. AHOL is read only when the ADAY property is absent, not when
			// it is blank.
			aholAlskey = (Feature) telephone
					.getProperty("ADAY");
			if (aholAlskey == null) {
				aholAlskey = (Feature) telephone
						.getProperty("AHOL");
			}
			if (aholAlskey != null) {

				String val = "";

				int intVal = 0;
				val = aholAlskey.getValue();
				// Only the first 9 characters are parsed, so any run of digits fits an int: 9
				// digits reach at most 999,999,999, below Integer.MAX_VALUE (2,147,483,647). For
				// example, "1234567890" is read as 123456789 and flagged. A blank or non-numeric
				// value throws NumberFormatException, which is caught below, so no SCH0620 is
				// raised.
				if (val.length() > 9) {
					final String value = val.substring(0, 9);
					intVal = Integer.parseInt(value);
				} else {
					intVal = Integer.parseInt(val);
				}

				if (intVal > 3) {
					validationResources.addToErrorList(
							aholAlskey.getMnemonic(), errorBundle
									.getString("SCH0620"), errorBundle
									.getString(ERROR), "SCH0620",
							aholAlskey.getValue(), terminalNumber);

				}
			}
		} catch (final NumberFormatException numberFormatException) {
			numberFormatException.printStackTrace();
		}
	}

	/**
	 * Validation Rule - On phantom and portable sets the DN key (KEY-1) must
	 * have a DN (SCH0180) that is not already in use (SCH6393).
	 * @param telephone
	 */
	private void validateDN(final Telephone telephone) {
		try {
			final Key key1 = (Key) telephone
					.getProperty("KEY-1");

			// Applies to phantom and portable sets only. A blank parameter one gives SCH0180;
			// otherwise isUsedDN decides on SCH6393. Any exception, including one from the lookup,
			// is printed and the check ends without an error.
			if (key1 != null
					&& (ValidateHelper.isPhantomSet(instrument) || ValidateHelper
							.isPortableSet(instrument))) {
				if (key1.getParameterOne() == null
						|| "".equals(key1.getParameterOne())) {
					validationResources.addToErrorList(
							key1.getMnemonic(),
							errorBundle.getString("SCH0180"), errorBundle
									.getString(ERROR), "SCH0180",
							key1.getParameterOne(), terminalNumber);
				} else {
					final boolean result = validationResources
							.getTelephoneManager().isUsedDN(
									customerNumber,
									key1.getParameterOne(), "DN",
									"1",
									terminalNumber);
					if (result) {
						validationResources.addToErrorList(key1
								.getMnemonic(), errorBundle
								.getString("SCH6393"), errorBundle
								.getString(ERROR), "SCH6393", key1
								.getParameterOne(), terminalNumber);
					}
				}

			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rules for AGTD:
	 * 1. If the AGTA state has bit 0x20 set, KEY9 is NUL now and was ACD
	 * before, an error asks to define AGTA first.
	 * 2. If KEY9 is an ACD key, AGTD is not allowed (SCH5037).
	 *
	 * @param telephone
	 */
	private void validateAGTA(final Telephone telephone) {
		final Feature agta = (Feature) telephone
				.getProperty("AGTA");

		if (agta != null) {
			if (agta.getValue().equalsIgnoreCase(
					"AGTD")) {
				final Key key = (Key) telephone
						.getProperty("KEY9");
				if (key != null) {
					// At most one of the two errors below can fire: the first needs KEY9's
					// mnemonic to be exactly "NUL", the second "ACD". The first error passes fixed
					// text with an empty message type and code instead of a bundle entry.
					if ((agta.getState() & 0x20) == 0x20
							&& key.getMnemonic().equals("NUL")
							&& key.getCurrentMnemonic().equals(
									"ACD")) {
						validationResources.addToErrorList(agta.getMnemonic(),
								"Define AGTA class of service to make set eligible for XACD "
										+ "transmission and then it can be made denied ", "", "",
								agta.getValue(), terminalNumber);
					}
					if (key.getMnemonic().equalsIgnoreCase(
							"ACD")) {
						validationResources.addToErrorList(agta.getMnemonic(),
								errorBundle.getString("SCH5037"), errorBundle
										.getString(ERROR), "SCH5037",
								agta.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	// ULAA requires SCPW, otherwise SCH6460
	private void validateULAA(final Telephone telephone) {

		final Feature ulaa = (Feature) telephone
				.getProperty("ULAA");
		if (ulaa != null) {
			// Compared case-sensitively, unlike most checks here, so only exactly "ULAA" requires
			// SCPW. An absent SCPW counts as blank.
			if (ulaa.getValue().equals("ULAA")) {
				final Feature scpw = (Feature) telephone
						.getProperty("SCPW");
				if (scpw == null || scpw.getValue().equals("")) {
					validationResources.addToErrorList(ulaa.getMnemonic(),
							errorBundle.getString("SCH6460"), errorBundle
									.getString(ERROR), "SCH6460", ulaa
									.getValue(), terminalNumber);
				}
			}
		}

	}

	private void validateAAA(final Telephone telephone) {
		final Feature aaa = (Feature) telephone
				.getProperty("AAA");

		// With HFA absent, neither error can arise. An HFA value other than HFA gives SCH5019,
		// while HFA itself requires a prime DN key with a DN (SCH0950). "AAA" is matched
		// case-sensitively.
		if (aaa != null && aaa.getValue().equals("AAA")) {
			final Feature hfa = (Feature) telephone
					.getProperty("HFA");
			if (hfa != null && !hfa.getValue().equalsIgnoreCase("HFA")) {
				validationResources.addToErrorList(aaa.getMnemonic(),
						errorBundle.getString("SCH5019"), errorBundle
								.getString(ERROR), "SCH5019", aaa
								.getValue(), terminalNumber);
			}

			if (hfa != null) {
				if (hfa.getValue().equalsIgnoreCase("HFA")) {
					// Validate that the SCR or SCN or MCR or MCN or PVR or PVN
					// or
					// ACD key assignment has a prime DN
					if (!isPrimeDnConfigured(telephone)) {
						validationResources.addToErrorList(aaa.getMnemonic(),
								errorBundle.getString("SCH0950"), errorBundle
										.getString(ERROR), "SCH0950", aaa
										.getValue(), terminalNumber);
					}
				}
			}
		}
	}

	private void validateVISI(final Telephone telephone) {

		final Feature visi = (Feature) telephone
				.getProperty("VISI");

		if (visi != null) {

			final NonPbxField syncStatusField = (NonPbxField) telephone
					.getProperty("SYNCSTATUS");
			// SCH3907 needs a portable set in sync status TRN, RPL or CHG whose current VISI value
			// is empty; a null current value does not count.
			if (syncStatusField != null && ValidateHelper.isPortableSet(instrument)) {
				if (ValidateHelper.isStringMatches(syncStatusField.getValue(), "TRN,RPL,CHG")) {
					if (visi.getCurrentValue() != null
							&& visi.getCurrentValue().equalsIgnoreCase("")) {

						validationResources.addToErrorList(visi.getMnemonic(),
								errorBundle.getString("SCH3907"), errorBundle
										.getString(ERROR), "SCH3907", visi
										.getValue(), terminalNumber);
					}
				}
			}

			// VISI YES on a portable set raises MAT0025 unless isAllPortableFeaturesAreBlank
			// returns true.
			if (ValidateHelper.isPortableSet(instrument)) {
				if (!validateUtility.isAllPortableFeaturesAreBlank(telephone)) {
					if (visi.getValue().equalsIgnoreCase("YES")) {
						validationResources.addToErrorList(visi.getMnemonic(),
								errorBundle.getString("MAT0025"), errorBundle
										.getString(ERROR), "MAT0025", visi
										.getValue(), terminalNumber);
					}
				}

			}

		}

	}

	/**
	 * If value of the feature BFEA is BFED, the TN must not be a BFS TN.
	 * SCH1238 error is raised, if it fails.
	 *
	 * @param telephone
	 */
	private void validateBFEA(final Telephone telephone) {
		final Feature bfea = (Feature) telephone
				.getProperty("BFEA");

		if (bfea != null) {
			if (bfea.getValue().equals("BFED")) {
				// "BFED" is matched case-sensitively, and only a TN for which isBFSTN holds is
				// reported.
				if (validateUtility.isBFSTN(telephone)) {

					validationResources.addToErrorList(bfea.getMnemonic(),
							errorBundle.getString(SCH1238), errorBundle
									.getString(ERROR), SCH1238, bfea
									.getValue(), terminalNumber);
				}
			}
		}
	}

	/**
	 * An absent DES is reported as required under the mnemonic "DES" with an empty value, and a
	 * blank DES gets the same message. A value longer than 6 characters raises SCH0615; for
	 * example, "ABCDEFG" (7) fails.
	 */
	private void validateDES(final Telephone telephone) {

		final Feature desFeat = (Feature) telephone
				.getProperty("DES");

		if (desFeat != null) {
			if (desFeat.getValue().equalsIgnoreCase("")) {
				validationResources.addToErrorList(desFeat.getMnemonic(),
						errorBundle.getString("IDS_REQ_FIELD"), errorBundle
								.getString(ERROR), "", desFeat.getValue(),
						terminalNumber);
			}

			if (desFeat.getValue().length() > 6) {
				validationResources.addToErrorList(desFeat.getMnemonic(),
						errorBundle.getString("SCH0615"), errorBundle
								.getString(ERROR), "SCH0615", desFeat
								.getValue(), terminalNumber);

			}

		}

		if (desFeat == null) {
			validationResources.addToErrorList("DES",
					errorBundle.getString("IDS_REQ_FIELD"), errorBundle
							.getString(ERROR), "", "", terminalNumber);
		}
	}

	/**
	 * This method will load the TN validation string and check if the TN
	 * value is in the range or not. A blank TN is reported as well.
	 *
	 * @param telephone
	 */
	private void validateTNWithTNValString(final Telephone telephone) {
		try {
			String errorMessage = null;

			final Feature tnFeature = (Feature) telephone
					.getProperty("TN");

			final String tn = tnFeature.getValue();

			if (tn != null && !tn.equalsIgnoreCase("")) {

				if (!ValidateHelper.isDCSSet(instrument) && !ValidateHelper.isPortableSet(instrument)) {
					final String TN_VALIDATION_STRING = validateUtility
							.loadTNValidationString(validationResources.getSystemConfiguration(),
									telephone, validationResources
											.getTelephoneManager(),
									validationResources);

					errorMessage = validateUtility.getMessageIfNumericNotInRange(
							TN_VALIDATION_STRING, tn, "TN");

					if (errorMessage != null) {
						if (!"".equals(errorMessage)) {
							// The code argument gets the looked-up TN_FAILED text rather than a
							// literal code. A null or empty message from the range check means the
							// TN is in range.
							validationResources.addToErrorList(
									tnFeature.getMnemonic(), errorMessage,
									errorBundle.getString(ERROR),
									errorBundle.getString("TN_FAILED"),
									tnFeature.getValue(), terminalNumber);

						}
					}
				}
			}

			// A blank TN is reported separately from the range check above; DCS and portable sets
			// are exempt from both. Any exception in this method, including one from a missing TN
			// property, is printed and swallowed.
			if ((!ValidateHelper.isDCSSet(instrument)) && (!ValidateHelper.isPortableSet(instrument) )) {
				if (tn == null || tn.equals("")) {
					validationResources.addToErrorList(tnFeature
							.getMnemonic(), errorBundle
							.getString("TN_CAN_NOT_BE_NULL"), errorBundle
							.getString(ERROR), "", "", terminalNumber);
				}

			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * @param telephone
	 */
	private void validateTNUsed(final Telephone telephone) {
		try {
			final Feature tnFeature = (Feature) telephone
					.getProperty("TN");
			// Check for used TN
			if ((!ValidateHelper.isDCSSet(instrument))
					&& (!ValidateHelper.isPortableSet(instrument))) {
				// The used-TN lookup runs only when state bit 0x20 of the TN is set; a TN without
				// that bit is never checked against existing sets.
				if ((tnFeature.getState() & 0x20) == 0x20) {
					if (validationResources.getTelephoneManager()
							.isUsedTN(tnFeature.getValue(), systemId)) {
						// The first argument, which elsewhere holds the mnemonic, carries the
						// TN_FAILED_VALIDATION text here, and the code is empty.
						validationResources.addToErrorList(errorBundle
								.getString("TN_FAILED_VALIDATION"),
								telephoneBundle.getString("TN_ALREADY_INUSE"),
								errorBundle.getString(ERROR), "", "",
								terminalNumber);
					}
				}
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * This method will check for the reserved units present for the set
	 *
	 */
	private void validateTNWithReservedUnit() {
		// Takes no telephone and works only on the fields set by setTelephoneFieldsForValidation.
		// DCS and portable sets skip the reserved unit check. The mnemonic argument carries
		// message text and the code is empty.
		if ((!ValidateHelper.isDCSSet(instrument))
				&& (!ValidateHelper.isPortableSet(instrument))) {
			if (validateUtility.isReservedUnit(systemId, terminalNumber,
					validationResources.getListOfHardware(),
					this.validationResources)) {
				validationResources.addToErrorList(
						errorBundle.getString("TN_FAILED_VALIDATION"),
						errorBundle.getString("TN_RESERVED"),
						errorBundle.getString(ERROR), "", "", terminalNumber);

			}
		}
	}

	/**
	 * This method will validate the hardware mapped to the tn and
	 * what are the phone types applicable to that card and See if instrument
	 * matches to it
	 *
	 * @param telephone
	 */
	private void validateTNwithHardware(final Telephone telephone) {
		MetaHardware metaHardware = null;
		final Feature tnFeature = (Feature) telephone.getProperty("TN");
		// DCS and portable sets skip the card-configured check, but not the set type check below.
		if ((!ValidateHelper.isDCSSet(instrument))
				&& (!ValidateHelper.isPortableSet(instrument))) {
			if (!validateUtility.isHardWareCardConfiguredForTN(systemId,
					terminalNumber, validationResources.getListOfHardware(),
					validationResources)) {
				validationResources.addToErrorList(
						errorBundle.getString("TN_FAILED_VALIDATION"),
						errorBundle.getString("LOOP_SHELF_CARD_NOT_FOUND"),
						errorBundle.getString(ERROR), "", "", terminalNumber);

			}
		}
		// Runs for every set type, but only when a card was found for the TN. A MetaDataException
		// or missing metadata skips the set type check without an error.
		if (hardware != null) {
			try {
				metaHardware = validationResources.getMetaDataManager()
						.getMetaHardware(hardware.getCardType());
			} catch (final MetaDataException metaDataException) {
				metaDataException.printStackTrace();
			}

			if (metaHardware != null) {
				final ArrayList applicablePhoneTypes = metaHardware
						.getApplicablePhoneTypes();
				int iSize = 0;
				boolean isIPPhoneType = false;

				final boolean DCSPhone = (ValidateHelper
						.isDCSSet(instrument));
				final boolean isPortablePhone = ValidateHelper
						.isPortableSet(instrument);

				// The loop stops at the first entry that is "ALL" or equals the set type; DCS and
				// portable sets match on the first entry. A null or empty list never enters the
				// loop, so SCH1966 is then raised for every set type, DCS and portable included.
				for (iSize = 0; (applicablePhoneTypes != null)
						&& (iSize < applicablePhoneTypes.size())
						&& (!isIPPhoneType); iSize++) {

					if (((DCSPhone) || (isPortablePhone))
							|| (applicablePhoneTypes.get(iSize).equals("ALL"))
							|| (applicablePhoneTypes.get(iSize)
									.equals(instrument))) {
						isIPPhoneType = true;
						break;
					}
				} // end of main for loop

				if (!isIPPhoneType) {
					validationResources.addToErrorList(tnFeature.getMnemonic(),
							errorBundle.getString("SCH1966"), errorBundle
									.getString(ERROR), "SCH1966", tnFeature
									.getValue(), terminalNumber);

				}
			}
		}
	}

	/**
	 * Check for prime DN
	 *
	 * @param telephone
	 * @return true if a prime DN key has a DN assigned
	 */
	private boolean isPrimeDnConfigured(final Telephone telephone) {
		final IProperty[] properties = telephone.getPropertyList();
		Object objMnemonic = null;
		Key key19 = null;
		boolean isPrimeDnPresent = false;
		String primeKeyMnem = "SCR,SCN,MCR,MCN,PVR,PVN,ACD";
		// Scans every property of type "Key" and returns true at the first key whose mnemonic is
		// one of the prime kinds and whose parameter one is non-blank.
		for (int i = 0; i < properties.length; i++) {
			if ("Key".equals(properties[i].getType())) {
				key19 = (Key) properties[i];
				if (key19 != null) {
					if (ValidateHelper.isStringMatches(key19.getMnemonic(), primeKeyMnem)) {
						// check for parameter one
						if (key19.getParameterOne() != null && ! key19.getParameterOne().equals("")) {
							isPrimeDnPresent = true;
							break;
						}
					}
				}
			}
		}
		return isPrimeDnPresent;
	}

	/**
	 * ZONE is required only when the set type's metadata has a zone and the system supports zones
	 * for that set type. An absent ZONE property or a failed metadata lookup passes without an
	 * error.
	 */
	private void validateZONEforNull(final Telephone telephone) {
		final Feature numzone = (Feature) telephone.getProperty("ZONE");

		final String setType = ((NonPbxField) telephone
				.getProperty(INSTRUMENT)).getValue();
		MetaSetType metaSetType = null;
		try {
			metaSetType = validationResources.getMetaDataManager()
					.getMetaSetType(setType);
		} catch (final MetaDataException metaDataException) {
			metaDataException.printStackTrace();
		}
		if (metaSetType != null) {
			if (metaSetType.getHasZone()) {
				if (ValidateHelper.isZoneSupportedSetType(validationResources
						.getSystemConfiguration(), setType)) {
					if (numzone != null) {
						if (numzone.getValue() == null
								|| "".equals(numzone.getValue())) {
							validationResources.addToErrorList(numzone
									.getMnemonic(), errorBundle
									.getString(SCH0274), errorBundle
									.getString(ERROR), "SCH0274", numzone
									.getValue(), terminalNumber);
						}
					}
				}
			}
		}
	}

}
