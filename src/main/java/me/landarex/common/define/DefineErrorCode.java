/*
 * Collects integer error codes as constants, grouped by leading digit. The 1000s cover token,
 * device info, session, user, password and duplicate problems, the 2000s cover missing parameters,
 * data loading, purchases, receipts and email sending, and the 4000s each pair the
 * not-an-email-user case with one of the Google, Facebook or Twitter account types.
 */
package me.landarex.common.define;

public class DefineErrorCode {

    /**
     * Codes run consecutively from 1001 to 1009, so a new value in this group should take the next
     * free number to stay distinct.
     */
    public static final int TokenRequired       = 1001;
    public static final int DeviceInfoRequired  = 1002;
    public static final int SessionRequired     = 1003;
    public static final int UserIdDoesNotExist  = 1004;
    public static final int UserDoesNotExist    = 1005;
    public static final int DifferentPassword   = 1006;
    public static final int InvalidToken        = 1007;
    public static final int IsNotEmailUser      = 1008;
    public static final int AlreadyExist        = 1009;

    public static final int ParameterRequired   = 2001;
    public static final int CanNotLoadData      = 2002;
    public static final int PurchaseFailed      = 2003;
    public static final int InvalidReceipt      = 2004;
    public static final int CanNotSendEmail     = 2005;


    public static final int IsNotEmailUserGoogle    = 4001;
    public static final int IsNotEmailUserFacebook  = 4002;
    public static final int IsNotEmailUserTwitter   = 4003;


    // not define
    public static final int NotDefineUserObject = 774;

}
