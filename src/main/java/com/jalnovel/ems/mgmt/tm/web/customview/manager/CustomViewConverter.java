package com.jalnovel.ems.mgmt.tm.web.customview.manager;

import com.jalnovel.ems.mgmt.tm.customview.CustomView;

import java.text.DateFormat;

import org.apache.commons.lang.Validate;

/**
 * This class converts a cutomview logic object {@link CustomView} to a UI
 * Object {@link UICustomView}
 */
public class CustomViewConverter {

	/**
	 * This method converts a {@link CustomView} into a {@link UICustomView}
	 * 
	 * @param logicView
	 *            cutomview logic object {@link CustomView}
	 * @return UICusotmView
	 */
	public UICustomView getUiCustomView(CustomView logicView) {
		// Throws IllegalArgumentException for a null view.
		Validate.notNull(logicView, "The custom view to convert cannot be null");

		UICustomView uiView = new UICustomView();

		uiView.setName(logicView.getName());
		uiView.setDescription(logicView.getDescription());

		// Uses the default locale's date-time style.
		DateFormat format = DateFormat.getDateTimeInstance();
		String strLastModified = format.format(logicView.getLastUpdated());
		uiView.setLastModified(strLastModified);
		// New rows start unchecked.
		uiView.setIsAssigned(false);

		return uiView;

	}

}
