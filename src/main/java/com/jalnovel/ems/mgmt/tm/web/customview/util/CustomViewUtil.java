package com.jalnovel.ems.mgmt.tm.web.customview.util;

import java.util.Arrays;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.Validate;

public class CustomViewUtil {
	
	/**
	 * Move list items whose value is one of the given keys from the source list to the destination list
	 * 
	 * @param sourceList List<SelectItem>
	 * @param destinationList List<SelectItem>
	 * @param itemsToMove String[]
	 * @throws IllegalArgumentException if any argument is null or contains null elements
	 */	
	public void moveListItems(List<SelectItem> sourceList, List<SelectItem> destinationList, String[] itemsToMove){
		
		Validate.noNullElements(sourceList, "Available items contains null elements") ;
		Validate.noNullElements(destinationList, "Selected items contains null elements") ;
		Validate.noNullElements(itemsToMove, "itemsToMove items contains null elements") ;
		
		// Matching uses equals against each item's value, so only values equal to one of these
		// strings move.
		List<String> selectedKey = Arrays.asList(itemsToMove);
		// The index advances only when nothing was removed, because remove shifts the next item
		// into slot i. Moved items keep their source order.
		for (int i = 0; i < sourceList.size();) {
				if (selectedKey.contains(sourceList.get(i).getValue())) {
					SelectItem tempItem = sourceList.remove(i);
					destinationList.add(tempItem);
				}else{
					i++;
				}
		}
	}
	
	/**
	 * Redirects to the logoff page when the requested session id is no longer valid.
	 * 
	 * @return true if the session is valid
	 */
	public static boolean isValidSession() {
		
	    HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	    HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
	    boolean isValidSession=false;

	    // A request that names no session id counts as valid; only an id the container rejects
	    // forces the redirect.
	    if (request.getRequestedSessionId()!= null && !request.isRequestedSessionIdValid()) {
	        try {
	            response.sendRedirect("/logoffsession.asp");
	        } catch (Exception e) {
	            System.out.println("Exception : " + e.getMessage()); 
	        }
	    }else{
	    	isValidSession=true;
	    }
	    return isValidSession;
	}

}
