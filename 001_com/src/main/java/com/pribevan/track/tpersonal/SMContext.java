/*
 * Runs the licence flow as a state machine whose nine state objects sit in static fields. The
 * first SMContext constructed creates them, and every later context shares them, each context
 * keeping only its own current state. start() sets Initial and enters it. Initial checks the ID
 * file, the licence manager, the PayPal flag and the trial date, turns the result into one event,
 * and processEvent moves to the state that nextState names. Because the states are inner objects,
 * their getCurrentState and processEvent calls act on the context that created them.
 */
package com.pribevan.track.tpersonal;

import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.DateTimeUtils;
import com.ralrorio.license.LicenseManager;
import com.ralrorio.tpersonal.license.helper.Executor;

import java.util.Date;
import java.util.Locale;

public class SMContext {

    /** State Machine States */
    private static Initial initial;
    private static PurchaseOrTrial purchaseOrTrial;
    private static LoggedIn loggedIn;
    private static PurchaseCancelled purchaseCancelled;
    private static InPayPal inPayPal;
    private static Purchase purchase;
    private static PurchaseOrContinue purchaseOrContinue;
    private static LicenseInstalled licenseInstalled;
    private static InstallError installError;

    /**
     * The only per-context state. It is set by start() and then by processEvent after each
     * transition.
     */
    private State currentState;

    /**
     * Event codes passed to processEvent. The value 0, which is not listed, is sent by the base
     * enter() and by Initial when no condition holds, and every nextState treats it as "no
     * change".
     */
    public interface EVENTS {
        /* Events */
        int SHOW_TRIGGER = 1;
        int LOGIN_TRIGGER = 2;
        int PURCAHSE_LINK = 3;
        int SHOW_LOGIN_PURCHAE_LINK = 4;
        int WAS_IN_PAY_PAL = 5;
        int PURCHASE = 6;
        int GET_TRIAL = 7;
        int CONTINUE = 8;
        int PURCHASE_CANCELLED = 9;
        int INVALID_OR_EXPIRED = 10;
        int NO_LICENSE = 11;
        int VALID_LICENSE = 12;
        int CANCEL = 13;
        int INSTALL_PROBLEM = 14;
    }

    /**
     * Values returned by getCurrentStateInt of each state. The base State returns 0, which matches
     * none of them.
     */
    public interface STATES_INT {
        int INITIAL = 1;
        int PURCHASE_OR_TRIAL = 2;
        int LOGGED_IN = 3;
        int PURCHASE_CANCELLED = 4;
        int IN_PAYPAL = 5;
        int PURCHASE = 6;
        int PURCHASE_CONTINUE = 7;
        int LICENSE_INSTALLED = 8;
        int INSTALL_ERROR = 9;

    }

    /*
     *  A helper object that contains the current state of
     *  SMContext and delegates state machine behavior to 
     *  the current state.
     */

    public SMContext() {
        super();
        // Checking only initial is enough because all nine fields are assigned together in this
        // block. After the first construction they are never replaced.
        if (initial == null) {
            initial = new Initial();
            purchaseOrTrial = new PurchaseOrTrial();
            loggedIn = new LoggedIn();
            purchaseCancelled = new PurchaseCancelled();
            inPayPal = new InPayPal();
            purchase = new Purchase();
            purchaseOrContinue = new PurchaseOrContinue();
            licenseInstalled = new LicenseInstalled();
            installError = new InstallError();

        }
    }

    /*
     * Method for starting the state machine of an object.
     */
    public static SMContext start() {
        SMContext ctx = new SMContext();

        // The state is set before enter() is called. This is needed because enter() calls
        // processEvent, which compares the new state with getCurrentState() and would otherwise
        // read null.
        ctx.setCurrentState(SMContext.initial);
        ctx.getCurrentState().enter();

        return ctx;
    }

    /*
     * State objects define the default behavior for how to react to certain events
     * at the base.
     */
    public class State {
        private State() {
        }

        /**
         * The base returns null, which processEvent treats as no transition. The subclasses
         * instead return getCurrentState() for unknown events, which has the same effect.
         */
        protected State nextState(int event) {
            return null;
        }

        protected void enter() {
            // Sends event 0 so a plain state settles without moving. Its nextState default returns
            // the context's current state, which equals it, so nothing happens.
            processEvent(0);
        }

        protected void exit() {
        }

        public State processEvent(int event) {
            State newState = nextState(event);

            // newState.enter() runs before setCurrentState. While enter executes,
            // getCurrentState() still returns the previous state, so a default nextState inside it
            // returns the previous state and produces no move. For example, when Initial goes to
            // LoggedIn, LoggedIn.enter sends 0, gets Initial back, sees no change, and then
            // LoggedIn becomes current.
            if (newState != null && newState != getCurrentState()) {
                getCurrentState().exit();
                newState.enter();
                setCurrentState(newState);
            }
            return getCurrentState();
        }

        public Integer getCurrentStateInt() {
            return 0;
        }

    }


    class Initial extends State {
        public Initial() {
            super();
        }

        @Override
        protected void enter() {
            // Stays 0 when none of the checks match, and Initial then remains the current state.
            int event = 0;

            // This check comes first because the licence checks below call getErrorCode on the
            // licence manager. Once isInstallError is false, that manager is known to be non-null.
            if(isInstallError()) {
                event = EVENTS.INSTALL_PROBLEM;
            } else {

                boolean isInPayPal = TPLicManager.isInPayPal();
                if (isInPayPal) {
                    event = EVENTS.WAS_IN_PAY_PAL;
                } else {
                    if (showTrigger()) {
                        event = EVENTS.SHOW_TRIGGER;
                    } else if (validLicenseOrTrialLicense()) {
                        event = EVENTS.LOGIN_TRIGGER;
                    } else if (isInvalidOrExpired()) {
                        event = EVENTS.INVALID_OR_EXPIRED;
                    } else if (noLicense()) {
                        event = EVENTS.NO_LICENSE;
                    }
                }
            }

            processEvent(event);
        }

        private boolean idFileExists() {
            Executor exec = new Executor();
            // Boolean.valueOf yields true only for the text "true", ignoring case. A null or any
            // other reply from the command therefore counts as a missing ID file.
            boolean exists = Boolean.valueOf(exec.executeCmd("exists", TPLicManager.getIDFileAbsPath(), null, null));
            return exists;
        }

        private boolean isInstallError() {
            if(ApplicationBean.getInstance().getLicenseManager() != null && idFileExists()) {
                return false;
            } else {
                return true;
            }
        }

        public boolean noLicense() {
            LicenseManager lm = ApplicationBean.getInstance().getLicenseManager();
            int licErrorCode = lm.getErrorCode();
            // Error code -5 is the only one that selects NO_LICENSE. Code 0 is handled by
            // validLicenseOrTrialLicense, and -2 and -4 by isInvalidOrExpired, all of which are
            // checked earlier.
            if (licErrorCode == -5) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isInvalidOrExpired() {
            LicenseManager lm = ApplicationBean.getInstance().getLicenseManager();
            int licErrorCode = lm.getErrorCode();
            if (licErrorCode == -2 || licErrorCode == -4) {
                return true;
            }
            return false;
        }

        public boolean validLicenseOrTrialLicense() {

            LicenseManager lm = ApplicationBean.getInstance().getLicenseManager();
            int licErrorCode = lm.getErrorCode();

            if (licErrorCode == 0) {
                return true;
            } else {
                return false;
            }

        }

        private boolean showTrigger() {
            if (TPLicManager.isTrialLicenseInstalled()) {
                Date installDate = TPLicManager.getInstallDate();
                if (installDate != null) {
                    int daysBetween = DateTimeUtils.getNumberOfDaysBetweenDates(installDate, new Date());
                    // Fires on positive whole multiples of TRIAL_WARN days since installation. For
                    // example, if TRIAL_WARN were 7, days 7 and 14 would trigger and days 0 and 8
                    // would not. Because it is checked before the valid-licence test, it takes
                    // precedence on those days.
                    if (daysBetween > 0 && daysBetween % TPLicManager.TRIAL_WARN == 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        public State processEvent(int event) {
            return super.processEvent(event);
        }

        @Override
        protected State nextState(int event) {
            // Maps the single event chosen in enter() to a target state. Event 0, and any event
            // Initial does not list, keeps the current state.
            switch(event) {
                case EVENTS.SHOW_TRIGGER:
                    return SMContext.purchaseOrContinue;
                case EVENTS.LOGIN_TRIGGER:
                    return SMContext.loggedIn;
                case EVENTS.WAS_IN_PAY_PAL:
                    return SMContext.inPayPal;
                case EVENTS.INVALID_OR_EXPIRED:
                    return SMContext.purchase;
                case EVENTS.NO_LICENSE:
                    return SMContext.purchaseOrTrial;
                case EVENTS.INSTALL_PROBLEM:
                    return SMContext.installError;

                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.INITIAL;
        }


    }

    class PurchaseOrTrial extends State {
        public PurchaseOrTrial() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.PURCHASE:
                    return SMContext.inPayPal;
                case EVENTS.GET_TRIAL:
                    return SMContext.licenseInstalled;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.PURCHASE_OR_TRIAL;
        }

    }

    class PurchaseOrContinue extends State {
        public PurchaseOrContinue() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.PURCHASE:
                    return SMContext.inPayPal;
                case EVENTS.CONTINUE:
                    return SMContext.loggedIn;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.PURCHASE_CONTINUE;
        }
    }

    class Purchase extends State {
        public Purchase() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.PURCHASE:
                    return SMContext.inPayPal;
                case EVENTS.CANCEL:
                    // Returning to Initial runs its enter() again, so the licence checks are
                    // re-evaluated from scratch.
                    return SMContext.initial;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.PURCHASE;
        }
    }

    class InPayPal extends State {
        public InPayPal() {
            super();
        }

        @Override
        protected void enter() {

            Integer payPalCounter = TPLicManager.getPayPalCounter();

            Executor exec = new Executor();

            // Below the limit, the licence installation is re-checked and the stored counter is
            // incremented. For example, if the limit were 3, a stored 2 would become 3, and the
            // next entry would take the else branch. The null test fails only when the context has
            // no current state.
            if (payPalCounter < TPLicManager.PAY_PAL_COUNTER_MAX && getCurrentState() != null) {
                TPLicManager.isLicInstalled(TPLicManager.getAppId(), Locale.getDefault());

                payPalCounter++;
                exec.executeCmd("setValue", TPLicManager.getIDFileAbsPath(), "inPayPalCounter", payPalCounter.toString());
            } else {
                // Clears the PayPal flag and resets the counter to 0 in the ID file before
                // reporting PURCHASE_CANCELLED. The next Initial entry then no longer sees the
                // flag.
                exec.executeCmd("setValue", TPLicManager.getIDFileAbsPath(), "inPayPal", "false");
                exec.executeCmd("setValue", TPLicManager.getIDFileAbsPath(), "inPayPalCounter", Integer.valueOf(0).toString());
                TPLicManager.updateState(EVENTS.PURCHASE_CANCELLED);
            }
            // Runs after the counter work and sends event 0, which leaves the state unchanged.
            super.enter();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.PURCHASE_CANCELLED:
                    return SMContext.purchaseCancelled;
                case EVENTS.VALID_LICENSE:
                    return SMContext.licenseInstalled;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.IN_PAYPAL;
        }

    }

    class PurchaseCancelled extends State {
        public PurchaseCancelled() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.CONTINUE:
                    // Going back to Initial makes it re-evaluate the licence state on entry.
                    return SMContext.initial;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.PURCHASE_CANCELLED;
        }
    }

    class LoggedIn extends State {
        public LoggedIn() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.PURCAHSE_LINK:
                    return SMContext.purchaseOrContinue;
                default:
                    return getCurrentState();
            }
        }

        public Integer getCurrentStateInt() {
            return STATES_INT.LOGGED_IN;
        }
    }

    class InstallError extends State {

        InstallError() {
            super();
        }

        @Override
        public Integer getCurrentStateInt() {
            return STATES_INT.INSTALL_ERROR;
        }

        @Override
        protected State nextState(int event) {
            // Every event returns the current state, so once this state is current no event leads
            // out of it.
            return getCurrentState();
        }
    }

    class LicenseInstalled extends State {

        LicenseInstalled() {
            super();
        }

        @Override
        protected State nextState(int event) {
            switch(event) {
                case EVENTS.CONTINUE:
                    return SMContext.loggedIn;
                default:
                    return getCurrentState();
            }
        }

        @Override
        public Integer getCurrentStateInt() {
            return STATES_INT.LICENSE_INSTALLED;
        }
    }

    public void setCurrentState(State currentState) {
        this.currentState = currentState;
    }

    public State getCurrentState() {
        return currentState;
    }

}
