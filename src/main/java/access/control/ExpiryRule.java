/*
 * Decides whether access has expired under one of three policies: none, a day limit counted from a
 * start date, or a fixed expiry date. It also carries the message, hint and enabled flag for the
 * rule. The policy chosen with setExpiryType decides which stored value isExpired uses: limitDays
 * for the day limit, expiryDate for the fixed date.
 */
package access.control;

import java.util.Calendar;

//---------------------------------------------------------------------------------------------------

public class ExpiryRule {
	private Calendar expiryDate;
	private ExpiryType expiryType = ExpiryType.NONE;
	private String expiryMessage;
	private String hint = "";
	private boolean enabled = true;
	/**
	 * Used only when the type is TIME_LIMIT_DAYS. With this default of 30, an elapsed count of 30
	 * is still valid and 31 is expired.
	 */
	private int limitDays = 30;
	
//===================================================================================================
// Constructor
	
	public ExpiryRule() {}

// Methods
//===================================================================================================

	public static long daysBetween(Calendar startDate, Calendar endDate) {
		// The start date is cloned so that stepping it forward does not change the caller's
		// Calendar.
		Calendar date = (Calendar)startDate.clone();
		long daysBetween = 0;
		// Counts whole one-day steps until the stepped date is no longer before the end. Any part
		// of a day counts as a full step. For example, a start at 10:00 and an end at 09:00 two
		// days later gives 2. A start that is not before the end gives 0. The loop runs once for
		// each day counted.
		while (date.before(endDate)) {
		  date.add(Calendar.DATE, 1);
		  ++daysBetween;
		}
		return daysBetween;
	}

//---------------------------------------------------------------------------------------------------

	public boolean isLimited() {
		return expiryType != ExpiryType.NONE;
	}

//---------------------------------------------------------------------------------------------------

  public String getExpiryMessage() {
     return expiryMessage;
  }

//---------------------------------------------------------------------------------------------------

  public String getHint() {
     return hint;
  }

//---------------------------------------------------------------------------------------------------

  public boolean isExpired(Calendar startDate, Calendar currentDate) {
     boolean result = false;
     switch (expiryType) {
        case TIME_LIMIT_DAYS:
           // The test is strictly greater than, so reaching exactly limitDays is not yet expired.
           if (daysBetween(startDate, currentDate) > limitDays) {
              result = true;
           }
           break;
        case EXPIRY_DATE:
           // Needs expiryDate to have been set. The comparison is strictly after, so a current
           // date equal to expiryDate is not expired.
           result = currentDate.after(expiryDate);
           break;
        default:
           // NONE, the default type, never expires. The enabled flag has no effect on this result.
           break;
     }
     return result;
  }

//---------------------------------------------------------------------------------------------------

  public boolean isEnabled() {
		return enabled;
	}

//---------------------------------------------------------------------------------------------------

  public void setExpiryDate(Calendar expiryDate) {
     this.expiryDate = expiryDate;
  }

//---------------------------------------------------------------------------------------------------

  public void setExpiryType(ExpiryType expiryType) {
     this.expiryType = expiryType;
  }

//---------------------------------------------------------------------------------------------------

  public void setExpiryMessage(String message) {
     this.expiryMessage = message;
  }

//---------------------------------------------------------------------------------------------------

  public void setHint(String hint) {
     // Null is stored as "", and the field also starts as "", so getHint never returns null.
     this.hint = (hint == null) ? "" : hint;
  }

//---------------------------------------------------------------------------------------------------

  public void setLimitDays(int days) {
     this.limitDays = days;
  }

//---------------------------------------------------------------------------------------------------

  public void setEnabled(boolean flag) {
     this.enabled = flag;
  }
  
//===================================================================================================
}

//---------------------------------------------------------------------------------------------------
