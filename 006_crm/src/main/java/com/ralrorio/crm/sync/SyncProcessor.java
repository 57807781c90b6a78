/*
 * Copies CRM source rows from the TCRMSOURCE table, read over the caller's JDBC connection, into
 * target contact partners, customers and addresses stored through Torque and the DAO layer.
 * syncThem first calls prepareSteps, which sets the static minOID and steps from both databases,
 * so it must run before the window loop. Each window of CRM object IDs is read from source and
 * target into maps keyed by that ID and merged by sync mode: mode 0 compares the whole window and
 * mode 1 follows each row's ACTION code. The add, update and deactivate helpers share the static
 * counters, which syncThem resets at the start of a run and logs together with the elapsed time.
 */
package com.ralrorio.crm.sync;

import com.ralrorio.crm.Sync;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.dao.DAOFactory;
import com.ralrorio.crm.persist.TAddress;
import com.ralrorio.crm.persist.TAddressPeer;
import com.ralrorio.crm.persist.TContactPartner;
import com.ralrorio.crm.persist.TContactPartnerPeer;
import com.ralrorio.crm.persist.TCustomer;
import com.ralrorio.crm.persist.TCustomerPeer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;

/**
 * This class is the place where the real duty happens: Synchronization
 */

public class SyncProcessor {

    /**
     * Values written to and compared against the deleted flag of contact partners and customers: 0
     * marks an active record, 1 a deleted one.
     */
    public static class DELETED_FLAG {
        public static final int ACTIVE = 0;
        public static final int DELETED = 1;
    }

    private static final Logger LOGGER = LogManager.getLogger(SyncProcessor.class);

    /**
     * Lowest CRM object ID over source and target, set by prepareSteps; window 1 starts here.
     */
    private static int minOID = 0;
    /**
     * Width of one window in CRM object IDs; it also sizes the per-window maps.
     */
    private static int STEPSIZE = 1000;
    /**
     * Number of windows, recomputed by prepareSteps on each run.
     */
    private static int steps = 1;

    /**
     * Counters are incremented by addContactPartner and updateContactPartner and logged at the end
     * of syncThem.
     */
    private static int countAddCustomer = 0;
    private static int countUpdateCustomer = 0;
    private static int countUpdateContactPartner = 0;

    private static int countAddAdress = 0;
    private static int countUpdateAdress = 0;

    public static void syncThem(Connection con) {
        // 1. Read all relevant entries from source
        // 2. Read all relevant entries from target

        //Cross Check!
        // 3. If a source entry is not in the target, add automatically
        // 5. If a source entry is found, set action depending on sync mode
        // 6. If a target entry is not in the source, set action depending on sync mode

        Date start = new Date();
        int count = 0;

        // prepareSteps catches its own exceptions, so if it fails the loop runs with whatever
        // minOID and steps already hold.
        prepareSteps(con);

        countAddCustomer = 0;
        countUpdateCustomer = 0;
        countAddAdress = 0;
        countUpdateAdress = 0;
        int countAddContactPartner = 0;
        countUpdateContactPartner = 0;
        int percentOld = 0;

        //Do it step by step!
        for (int s = 1; s <= steps; s++) {
            // Windows are inclusive and do not overlap: with minOID 1 and STEPSIZE 1000, step 3
            // covers 2001 to 3000.
            int stepMinOID = minOID + ((s - 1) * STEPSIZE);
            int stepMaxOID = (stepMinOID + STEPSIZE) - 1;


            // Keyed by CRM object ID, so a second source row with the same ID replaces the first
            // within a window.
            HashMap<Integer, TCrmSourceBean> srcRows = new HashMap<Integer, TCrmSourceBean>(STEPSIZE + 1);
            HashMap<Integer, TContactPartner> trgRows = new HashMap<Integer, TContactPartner>(STEPSIZE + 1);

            //
            // 1. Read all relevant entries from source
            //

            Statement stmt = null;
            try {
                stmt = con.createStatement();

                LOGGER.debug("Reading CRM source data from " + stepMinOID + " to " + stepMaxOID + "...");
                ResultSet rs = null;

                // Both bounds are inclusive, matching stepMaxOID so that no ID falls between two
                // windows.
                rs = stmt.executeQuery("SELECT * FROM TCRMSOURCE WHERE CRMOBJECTID >= " + stepMinOID + " AND CRMOBJECTID <= " + stepMaxOID);

                ArrayList<Integer> crmoids = new ArrayList<Integer>();

                if (rs != null) {

                    while (rs.next()) {
                        // count is not reset per window, so it is the running total over all
                        // steps, while srcRows.size() is the count for this step only.
                        count++;
                        TCrmSourceBean srcRow = new TCrmSourceBean();
                        srcRow.setCrmObjectID(rs.getInt("CRMOBJECTID"));
                        crmoids.add(new Integer(rs.getInt("CRMOBJECTID")));
                        srcRow.setCustomerID(rs.getString("CUSTOMERID"));
                        srcRow.setCompanyName1(rs.getString("CNAME1"));
                        srcRow.setCompanyName2(rs.getString("CNAME2"));

                        srcRow.setStreet(rs.getString("STREET"));
                        srcRow.setDistrict(rs.getString("DISTRICT"));
                        srcRow.setCity(rs.getString("CITY"));
                        srcRow.setCounty(rs.getString("COUNTY"));
                        srcRow.setState(rs.getString("STATE"));
                        srcRow.setPostalCode(rs.getString("POSTALCODE"));
                        // JDBC getInt returns 0 for SQL NULL, so a missing COUNTRY, ACTION or
                        // SUPPLIER_COUNTRY arrives as 0.
                        srcRow.setCountry(rs.getInt("COUNTRY"));
                        srcRow.setDepartment(rs.getString("DEPARTMENT"));
                        srcRow.setFirstName(rs.getString("FIRSTNAME"));
                        srcRow.setLastName(rs.getString("LASTNAME"));
                        srcRow.setSalutation(rs.getString("SALUTATION"));
                        srcRow.setTitle(rs.getString("TITLE"));
                        srcRow.setJobFunction(rs.getString("JOBFUNCTION"));
                        srcRow.setPhone(rs.getString("PHONE"));
                        srcRow.setMobile(rs.getString("MOBILE"));
                        srcRow.setFax(rs.getString("FAX"));
                        srcRow.setPrivatePhone(rs.getString("PRIVATEPHONE"));
                        srcRow.setEmail(rs.getString("EMAIL"));
                        srcRow.setAction(rs.getInt("ACTION"));
                        srcRow.setCompany_Id(rs.getString("COMPANY_ID"));
                        srcRow.setSupplier_Id(rs.getString("SUPPLIER_ID"));
                        srcRow.setSales_Organization_Id(rs.getString("SALES_ORGANIZATION_ID"));
                        srcRow.setSupplier_Country(rs.getInt("SUPPLIER_COUNTRY"));
                        srcRow.setLastChanged(rs.getDate("LASTCHANGED"));

                        srcRows.put(srcRow.getCrmObjectID(), srcRow);
                    }
                    LOGGER.debug(count + " total records found in source database");
                    LOGGER.debug(srcRows.size() + " records found for this step in source database");
                } else {
                    LOGGER.info("No records found in source database.");
                }
                // The statement is closed again in finally; a second close on an already closed
                // JDBC statement has no effect.
                stmt.close();

            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.error("We cannot access all data in the main table of the source database.");
                LOGGER.error("Message provided by the database server is: " + e.getMessage());
                LOGGER.error("The last record we tried to access was no. " + count);
                // A failed source read skips the whole window: no target read and no merge, so
                // nothing in this ID range is added, updated or deactivated.
                continue;
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //
            // 2. Read all relevant entries from target
            //

            try {

                LOGGER.debug("Reading CRM target data from " + stepMinOID + " to " + stepMaxOID + "...");

                List<TContactPartner> partners;

                // Target contact partners are loaded for the same window bounds so both maps cover
                // the same IDs.
                partners = DAOFactory.getFactory().getContactPartnerDAO().load(stepMinOID, stepMaxOID);

                if (partners != null) {
                    LOGGER.debug(partners.size() + " records found in the target database.");

                    for (TContactPartner partner : partners) {
                        trgRows.put(partner.getCrmObjectID(), partner);
                    }

                } else {
                    LOGGER.info("No objects in target database.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed target read also skips the window, which keeps mode 0 from deactivating
                // rows against an incomplete target map.
                continue;
            }

            //Some visual feedback for the operator
            if ((s * 100 / steps) > percentOld) {
                percentOld = (s * 100 / steps);
                System.out.println(percentOld + "% processed");
            }

            //
            // 3. Now we Merge the Lists
            //
            if (Sync.getSyncMode() == 0) {
                //Synchronisation mit Kunde - All fields

                // 3.1 If a source entry is not in the target, add automatically

                for (TCrmSourceBean srcRow : srcRows.values()) {
                    // Mode 0 adds every source row whose ID has no contact partner in this window.
                    if (!trgRows.containsKey(srcRow.getCrmObjectID())) {
                        addContactPartner(srcRow);
                        countAddContactPartner++;
                    }
                }

                // 3.3 If a source entry is found, set action (UPDATE)

                for (TCrmSourceBean srcRow : srcRows.values()) {
                    // Rows present on both sides go through updateContactPartner, which saves only
                    // the parts that differ.
                    if (trgRows.containsKey(srcRow.getCrmObjectID())) {
                        updateContactPartner(trgRows.get(srcRow.getCrmObjectID()), srcRow);

                    }
                }

                // 3.4 If a target entry is not in the source, set action to DELETE
                for (TContactPartner trgRow : trgRows.values()) {
                    // Every target row without a matching source ID in this window is deactivated;
                    // when the source window is empty, all target rows in it are.
                    if ((srcRows.isEmpty()) || (!srcRows.containsKey(trgRow.getCrmObjectID()))) {
                        deactivateContactPartner(trgRow);
                    }
                }
            }

            // Mode 1 ignores the comparison of the two maps except for lookups and acts only on
            // source rows whose ACTION is non-null and non-zero.
            if (Sync.getSyncMode() == 1) {
                //Synchronisation mit Kunde - Differential

                for (TCrmSourceBean srcRow : srcRows.values()) {
                    // 5. If a source entry is found, set action depending on sync mode

                    if ((srcRow.getAction() != null) && (srcRow.getAction().intValue() != 0)) {
                        if ((srcRow.getAction() != null) && (srcRow.getAction().intValue() != 0)) {
                            int action = srcRow.getAction();
                            switch (action) {
                                // ACTION 1 adds, 2 updates the target row with the same ID, 3
                                // deactivates it; any other code is only logged.
                                case 1:  //ADD
                                    addContactPartner(srcRow);
                                    countAddContactPartner++;
                                    break;
                                case 2:
                                    updateContactPartner(trgRows.get(srcRow.getCrmObjectID()), srcRow);
                                    break;
                                case 3:
                                    // Deactivation needs an existing target row in this window;
                                    // without one the row is logged and nothing changes.
                                    if (trgRows.get(srcRow.getCrmObjectID()) != null) {
                                        deactivateContactPartner(trgRows.get(srcRow.getCrmObjectID()));
                                    } else {
                                        LOGGER.error("No target entry to deactivate for " + srcRow.getCrmObjectID());
                                    }
                                    break;
                                //  Some unknown problem
                                default:
                                    LOGGER.error("Action problem: " + srcRow.toString());
                                    break;
                            }
                        } else {
                            LOGGER.error("We have an undefined action in DIFFERENTIAL sync mode for " + srcRow.getCompanyName1() + " - " + srcRow.getCrmObjectID());
                            LOGGER.error("We ignore this entry, but the data may not be synchronous any more.");
                        }
                    }
                }
            }
        }
        Date now = new Date();
        // Milliseconds are divided as longs before the float conversion, so fractions are dropped:
        // 61500 ms gives 61.0.
        float seconds = ((now.getTime() - start.getTime()) / 1000);
        System.out.println();
        if (seconds < 60) {
            LOGGER.info("Time needed for synchronization: " + seconds + " seconds");
        } else {
            // Splits into minutes and remainder: 61.0 seconds gives minutes 1 and seconds 1.0,
            // logged as "1:1.0 minutes".
            long minutes = (new Float(seconds / 60)).longValue();
            seconds = seconds - (60 * minutes);
            LOGGER.info("Time needed for synchronization: " + minutes + ":" + seconds + " minutes");
        }

        LOGGER.info("Added " + countAddCustomer + " customers.");
        LOGGER.info("Updated " + countUpdateCustomer + " customers.");
        LOGGER.info("Added " + countAddAdress + " addresses.");
        LOGGER.info("Updated " + countUpdateAdress + " addresses.");
        LOGGER.info("Added " + countAddContactPartner + " contact partners.");
        LOGGER.info("Updated " + countUpdateContactPartner + " contact partners.");
    }

    /**
     * Adds one source row as a contact partner with its customer and address. An existing active
     * contact partner with the same ID makes it return without changes; an existing deleted one is
     * reactivated and then relinked like a new one. The customer is created or updated, then the
     * address, then the contact partner is linked to both. Exceptions inside the try are printed
     * and swallowed, so syncThem still counts the row as added.
     */
    private static void addContactPartner(TCrmSourceBean srcBean) {


        TCustomer tc = TCustomerPeer.getCustomer(srcBean);

        try {

            // We first check, if there is already an object with this OID

            TContactPartner tcp = DAOFactory.getFactory().getContactPartnerDAO().loadContactPartner(srcBean.getCrmObjectID());
            // There is one? Then we have a problem ...
            if (tcp != null) {
                LOGGER.info("We already have a contact partner with ID " + srcBean.getCrmObjectID() + ".");
                // If this contact partner was deleted?
                if ((tcp.getDeleted() != null) && (tcp.getDeleted() == DELETED_FLAG.DELETED)) {
                    // Then we just reactivate
                    tcp.setDeleted(DELETED_FLAG.ACTIVE);
                    // The reactivation is saved at once, before the customer and address steps
                    // run.
                    tcp.save();
                    LOGGER.info("We reactivated this entry.");
                    // If not, we skip this entry
                } else {
                    LOGGER.error("There seems to be a synchronization problem. We skip this entry.");
                    return;
                }
            }

            // 1. Is there a customer?
            if (tc == null) {
                LOGGER.debug("Adding new customer ");

                tc = TCustomerPeer.createCustomer(srcBean);
                countAddCustomer++;
            } else {
                LOGGER.debug("Update existing customer ");
                tc = TCustomerPeer.updateCustomer(srcBean, tc);
                countUpdateCustomer++;
            }

            // The customer is saved before the address lookup, which is made with this customer,
            // and before the address and contact partner are linked to it.
            tc.save();

            // 2. Is there an address?

            TAddress ta = TAddressPeer.getAddress(tc, srcBean);
            if (ta == null) {
                LOGGER.debug("Adding new address ");
                ta = TAddressPeer.createAddress(srcBean);
                // Only a newly created address is linked to the customer here; an updated one
                // keeps its existing link.
                ta.setTCustomer(tc);
                countAddAdress++;
                LOGGER.debug("Added new address  : " + ta.getCity() + " + " + ta.getSupplierCountry());
            } else {
                LOGGER.debug("Update existing address  : " + ta.getCity() + " + " + ta.getSupplierCountry());
                ta = TAddressPeer.updateAddress(srcBean, ta);
                countUpdateAdress++;
            }

            ta.save();
            // 3. Put contact partner info into contact partner

            if (tcp == null) {
                // Created only when no contact partner with this ID exists; a reactivated one is
                // reused.
                tcp = DAOFactory.getFactory().getContactPartnerDAO().createContactPartner(srcBean);
                LOGGER.debug("Creating new contact partner ");
            }

            // Linking runs for both new and reactivated contact partners so they point at the
            // saved customer and address.
            tcp.setTCustomer(tc);
            tcp.setTAddress(ta);

            tcp.save();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings an existing contact partner, its customer and its address in line with the source
     * row, saving each only when it was created or the needsUpdate check reports a difference. The
     * contact partner's deleted flag is reset only in the branch where its own fields changed.
     * Exceptions inside the try are printed and swallowed.
     */
    private static void updateContactPartner(TContactPartner tcp, TCrmSourceBean srcBean) {

        TCustomer tc = TCustomerPeer.getCustomer(srcBean);

        try {

            // 1. Is there a customer?
            Boolean changed = false;

            if (tc == null) {
                LOGGER.debug("Adding new customer ");

                tc = TCustomerPeer.createCustomer(srcBean);
                countAddCustomer++;
                changed = true;
            } else {
                if (TCustomerPeer.needsUpdate(srcBean, tc)) {
                    LOGGER.debug("Update existing customer ");
                    // The customer is marked active before the source fields are copied, so an
                    // updated customer is also reactivated.
                    tc.setDeleted(DELETED_FLAG.ACTIVE);
                    tc = TCustomerPeer.updateCustomer(srcBean, tc);
                    countUpdateCustomer++;
                    changed = true;
                }
            }

            if (changed) {
                tc.save();
            }

            // 2. Is there an address?

            changed = false;
            // Looked up with the customer from above, which may have just been created.
            TAddress ta = TAddressPeer.getAddress(tc, srcBean);
            if (ta == null) {
                LOGGER.debug("Adding new address ");
                ta = TAddressPeer.createAddress(srcBean);
                ta.setTCustomer(tc);
                countAddAdress++;
                changed = true;
            } else {
                if (TAddressPeer.needsUpdate(srcBean, ta)) {
                    LOGGER.debug("Update existing address ");
                    ta = TAddressPeer.updateAddress(srcBean, ta);
                    countUpdateAdress++;
                    changed = true;
                }
            }

            if (changed) {
                ta.save();
            }
            // 3. Put contact partner info into contact partner

            if (DAOFactory.getFactory().getContactPartnerDAO().needsUpdate(tcp, srcBean)) {
                tcp = DAOFactory.getFactory().getContactPartnerDAO().updateContactPartner(tcp, srcBean);

                tcp.setTCustomer(tc);
                tcp.setTAddress(ta);

                tcp.setDeleted(DELETED_FLAG.ACTIVE);

                tcp.save();
                countUpdateContactPartner++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the contact partner deactivated first, then loads the remaining active contact
     * partners; when that list is null or empty, the customer is deactivated too. The order
     * matters because the check should find the other active contact partners after this one has
     * been deactivated.
     */
    private static void deactivateContactPartner(TContactPartner trgBean) {
        //Deactivating the contact partner is simple if we have the correct bean
        DAOFactory.getFactory().getContactPartnerDAO().deactivate(trgBean);

        //But we may have to deactivate the customer as well. So we look for the other contact partners:
        List<TContactPartner> tcps = DAOFactory.getFactory().getContactPartnerDAO().loadActiveContactPartners(trgBean.getBean());

        // If there is no more active contact partner, we set the customer to "deleted"

        if ((tcps == null) || (tcps.isEmpty())) {
            TCustomerPeer.deactivate(trgBean.getCustomer());
        }
    }


    /**
     * Sets minOID and steps from the smallest and largest CRM object IDs found in either the
     * source table, read over con, or the target table, read over a separate Torque connection.
     * The window count is delta / STEPSIZE + 1 once delta reaches STEPSIZE: min 1 and max 2500
     * give delta 2499 and 3 steps, covering 1 to 3000. A delta below STEPSIZE gives one step
     * covering min to min + 999. Exceptions are printed and swallowed.
     */
    private static void prepareSteps(Connection con) {
        //Initial preparation of the synchronization
        Statement stmt = null;
        Connection rcon = null;
        try {
            stmt = con.createStatement();

            LOGGER.debug("Preparing: Reading CRM source data...");
            ResultSet rs = stmt.executeQuery("SELECT MAX(CRMOBJECTID) FROM TCRMSOURCE");
            int maxOID = 0;

            // An aggregate query returns one row, so the loop runs once; an empty table gives
            // NULL, which getInt turns into 0.
            while (rs.next()) {
                maxOID = rs.getInt(1);
                LOGGER.debug("Max(CRMOBJECTID) (Source) is " + maxOID);
            }

            rs = stmt.executeQuery("SELECT MIN(CRMOBJECTID) FROM TCRMSOURCE");

            while (rs.next()) {
                minOID = rs.getInt(1);
                LOGGER.debug("Min(CRMOBJECTID) (Source) is " + minOID);
            }
            rs = stmt.executeQuery("SELECT COUNT(CRMOBJECTID) FROM TCRMSOURCE");
            while (rs.next()) {
                int count = rs.getInt(1);
                LOGGER.info("Total of " + count + " records in the source database.");
            }
            stmt.close();
            // This connection is opened here and closed in finally, while con belongs to the
            // caller and stays open.
            rcon = Torque.getConnection();
            stmt = rcon.createStatement();

            rs = stmt.executeQuery("SELECT MAX(CRMOBJECTID) FROM " + TContactPartnerPeer.TABLE_NAME);

            while (rs.next()) {
                int mx = rs.getInt(1);
                // The target can only widen the range taken from the source, so target-only IDs
                // fall inside a window and can be deactivated.
                if (mx > maxOID) {
                    maxOID = mx;
                }
            }

            rs = stmt.executeQuery("SELECT MIN(CRMOBJECTID) FROM " + TContactPartnerPeer.TABLE_NAME);
            while (rs.next()) {
                int min = rs.getInt(1);
                if (min < minOID) {
                    minOID = min;
                }
            }

            rs = stmt.executeQuery("SELECT COUNT(CRMOBJECTID) FROM " + TContactPartnerPeer.TABLE_NAME);
            while (rs.next()) {
                int count = rs.getInt(1);
                LOGGER.info("Total of " + count + " records in the target database.");
            }

            LOGGER.debug("Min(CRMOBJECTID) (Source & Target) is " + minOID);
            LOGGER.debug("Max(CRMOBJECTID) (Source & Target) is " + maxOID);

            int delta = maxOID - minOID;
            // steps is reset before being recomputed so a value from an earlier run does not carry
            // over.
            steps = 1;
            if (delta >= STEPSIZE) {
                steps = (delta / STEPSIZE) + 1;
            }
            stmt.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (rcon != null) {
                try {
                    rcon.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
