/*
 * Reads and writes migration entries in a single table; each row belongs to a work item (ID_SCR),
 * has a position within it (ID_SEQ) and carries Y/N flags with who/when columns for the test, QA,
 * prod and ops stages. Each query method takes its own connection from ConnectionManager, closes
 * its statement and connection in finally, and logs failures, answering with null, an empty list,
 * 0 or false. All row reads go through getMigrationBeanList. insert appends at count+1 when no
 * position is given, delete renumbers the rest to 1..n, and replaceOrder moves one entry and
 * shifts those in between.
 */
package com.velviTro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrateDAO {

    private static final Logger LOGGER = LogManager.getLogger(MigrateDAO.class);

    /**
     * Table name concatenated into every SQL string; it is static and mutable, so a change through
     * setTABLE_NAME affects all later calls of every method in this class, from any caller.
     */
    private static String TABLE_NAME = "tf9migrat";

    /**
     * Replaces the table name for all subsequent queries; the value is pasted into the SQL text as
     * is, so it must be a valid table identifier.
     */
    public static void setTABLE_NAME(String tABLE_NAME) {
        MigrateDAO.TABLE_NAME = tABLE_NAME;
    }

    /**
     * Column names used to build every query and to read result rows by name in
     * getMigrationBeanList; the private constructor keeps it from being instantiated.
     */
    public final class COLUMNS {
        public static final String ID_OBJECT = "ID_OBJECT";
        public static final String ID_SCR = "ID_SCR";
        public static final String ID_SEQ = "ID_SEQ";
        public static final String ID_ELEMENT = "ID_ELEMENT";
        public static final String CD_ELEMENT_TYPE = "CD_ELEMENT_TYPE";
        public static final String CD_STATUS = "CD_STATUS";
        public static final String CD_ACTION = "CD_ACTION";
        public static final String TX_COMMENTS = "TX_COMMENTS";
        public static final String ID_EMPLOYEE_UPDATE = "ID_EMPLOYEE_UPDATE";
        public static final String TS_LAST_UPDATE = "TS_LAST_UPDATE";
        public static final String ID_TEST = "ID_TEST";
        public static final String ID_TEST_EMPLOYEE = "ID_TEST_EMPLOYEE";
        public static final String TS_TEST_UPDATE = "TS_TEST_UPDATE";
        public static final String ID_QA = "ID_QA";
        public static final String ID_QA_EMPLOYEE = "ID_QA_EMPLOYEE";
        public static final String TS_QA_UPDATE = "TS_QA_UPDATE";
        public static final String ID_PROD = "ID_PROD";
        public static final String ID_PROD_EMPLOYEE = "ID_PROD_EMPLOYEE";
        public static final String TS_PROD_UPDATE = "TS_PROD_UPDATE";
        public static final String ID_OPS = "ID_OPS";
        public static final String ID_OPS_EMPLOYEE = "ID_OPS_EMPLOYEE";
        public static final String TS_OPS_UPDATE = "TS_OPS_UPDATE";

        private COLUMNS() {
        }
    }

    /**
     * Returns the ID_OBJECT of the entry at position order in the given work item, taking the
     * first row if several match, or null when nothing matches, no connection is available or the
     * query fails.
     */
    public static Integer getByOrder(Integer workItemID, Integer order) {
        Connection con = ConnectionManager.connection();
        if (con == null) {
            return null;
        }
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            String queryString = "SELECT " + COLUMNS.ID_OBJECT + " FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? AND " + COLUMNS.ID_SEQ + " = ?";
            pstmt = con.prepareStatement(queryString);
            pstmt.setInt(1, Integer.valueOf(workItemID));
            pstmt.setInt(2, Integer.valueOf(order));
            rset = pstmt.executeQuery();

            // The method returns on the first row, so the close calls after the loop run only when
            // no row matched; the finally block closes everything either way.
            while (rset.next()) {
                int column = 1;
                return Integer.valueOf(rset.getInt(column++));
            }
            pstmt.close();
            con.close();
        } catch (SQLException e) {
            LOGGER.error("Getting the migrations by order for workItem " + workItemID + " and order " + order + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(rset);
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }
        return null;
    }

    /**
     * Loads the entry whose ID_OBJECT equals objectID, or null when no row matches, no connection
     * is available or the query fails; getMigrationBeanList closes the result set while this
     * method closes the statement and connection.
     */
    public static MigrateBean getByPrimaryKey(Integer objectID) {
        Connection con = ConnectionManager.connection();
        if (con == null) {
            return null;
        }
        PreparedStatement pstmt = null;
        MigrateBean migrateBean = null;
        List<MigrateBean> migrations;
        try {
            String queryString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_OBJECT + " = ?";
            pstmt = con.prepareStatement(queryString);
            pstmt.setInt(1, Integer.valueOf(objectID));
            migrations = getMigrationBeanList(pstmt);

            // If more than one row shares the ID, only the first is returned.
            if (migrations != null && !migrations.isEmpty()) {
                migrateBean = migrations.get(0);
            }

        } catch (SQLException e) {
            LOGGER.error("Getting the migrations for objectID " + objectID + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }
        return migrateBean;
    }

    /**
     * Returns all entries of a work item sorted by ID_SEQ ascending; delete relies on this order
     * to renumber. An empty list comes back both when there is no connection or the query fails
     * and when the work item has no entries, so callers cannot tell these apart.
     */
    public static List<MigrateBean> getByWorkItem(Integer workItemID) {
        List<MigrateBean> migrations = new ArrayList<>();
        Connection con = ConnectionManager.connection();
        if (con == null) {
            return migrations;
        }
        PreparedStatement pstmt = null;

        try {
            String queryString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? ORDER BY " + COLUMNS.ID_SEQ;
            pstmt = con.prepareStatement(queryString);
            pstmt.setInt(1, Integer.valueOf(workItemID));
            // The finally block still closes the statement and connection after this return.
            return getMigrationBeanList(pstmt);
        } catch (SQLException e) {
            LOGGER.error("Getting the migrations for workItem " + workItemID + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }
        return migrations;
    }

    /**
     * Looks up each non-null ID with one prepared statement reused by rebinding its parameter,
     * keeping the first matching row per ID. Results follow the array order; null IDs and IDs with
     * no row are skipped, so the list can be shorter than the array. Example: [7, null, 9] with no
     * row for 9 yields one bean, for 7.
     */
    public static List<MigrateBean> getByObjectIDs(Integer[] objectIDs) {
        List<MigrateBean> migrations = new ArrayList<>();

        Connection con = ConnectionManager.connection();
        if (con == null) {
            return migrations;
        }
        PreparedStatement pstmt = null;

        try {
            String queryString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_OBJECT + " = ?";
            pstmt = con.prepareStatement(queryString);
            List<MigrateBean> list;

            for (int i = 0; i < objectIDs.length; i++) {
                if (objectIDs[i] != null) {
                    pstmt.setInt(1, Integer.valueOf(objectIDs[i]));
                    list = getMigrationBeanList(pstmt);
                    if (list != null && !list.isEmpty()) {
                        migrations.add(list.get(0));
                    }
                }
            }

            pstmt.close();
            con.close();
        } catch (SQLException e) {
            LOGGER.error("Getting the migrations failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }

        return migrations;
    }

    /**
     * Counts the entries of a work item; insert uses this to pick the next position. Returns 0
     * when there is no connection or the query fails, which insert then treats like an empty work
     * item and assigns position 1.
     */
    public static int getNumberOfMigrations(Integer workItemID) {
        Connection con = ConnectionManager.connection();
        if (con == null) {
            return 0;
        }
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            String queryString = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ?";
            pstmt = con.prepareStatement(queryString);
            pstmt.setInt(1, Integer.valueOf(workItemID));
            rset = pstmt.executeQuery();

            // COUNT(*) yields exactly one row, so this returns on the first iteration even for a
            // work item with no entries, giving 0.
            while (rset.next()) {
                int column = 1;
                return rset.getInt(column);
            }
            pstmt.close();
            con.close();
        } catch (SQLException e) {
            LOGGER.error("Getting the migrations for workItem " + workItemID + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }

        return 0;
    }

    /**
     * Runs the caller's prepared statement and maps each row to a MigrateBean by column name, in
     * result-set order. It closes only the result set: the statement stays open so callers such as
     * getByObjectIDs can rebind and rerun it, and the caller must close it. SQLExceptions
     * propagate so the caller's own catch logs them with its context.
     */
    private static List<MigrateBean> getMigrationBeanList(PreparedStatement preparedStatement) throws SQLException {
        List<MigrateBean> migrations = new ArrayList<>();

        ResultSet rset = null;
        MigrateBean migrateBean;
        try {
            rset = preparedStatement.executeQuery();

            while (rset.next()) {
                migrateBean = new MigrateBean();
                // ID_SCR becomes the work item, ID_SEQ the order and ID_ELEMENT the module name;
                // with JDBC getInt, a SQL NULL in an integer column reads as 0.
                migrateBean.setObjectID(rset.getInt(COLUMNS.ID_OBJECT));
                migrateBean.setWorkItemID(rset.getInt(COLUMNS.ID_SCR));
                migrateBean.setOrder(rset.getInt(COLUMNS.ID_SEQ));
                migrateBean.setModuleName(rset.getString(COLUMNS.ID_ELEMENT));
                migrateBean.setModuleType(rset.getInt(COLUMNS.CD_ELEMENT_TYPE));
                migrateBean.setStatus(rset.getInt(COLUMNS.CD_STATUS));
                migrateBean.setAction(rset.getInt(COLUMNS.CD_ACTION));
                migrateBean.setComment(rset.getString(COLUMNS.TX_COMMENTS));
                migrateBean.setLastModifiedBy(rset.getString(COLUMNS.ID_EMPLOYEE_UPDATE));
                migrateBean.setLastModifiedAt(rset.getTimestamp(COLUMNS.TS_LAST_UPDATE));
                // Stage flags are stored as text and become true only for the exact value "Y" (see
                // isTrue); each flag is followed by the employee and timestamp of its last change.
                migrateBean.setTest(isTrue(rset.getString(COLUMNS.ID_TEST)));
                migrateBean.setTestModifiedBy(rset.getString(COLUMNS.ID_TEST_EMPLOYEE));
                migrateBean.setTestModifiedAt(rset.getTimestamp(COLUMNS.TS_TEST_UPDATE));
                migrateBean.setQa(isTrue(rset.getString(COLUMNS.ID_QA)));
                migrateBean.setQaModifiedBy(rset.getString(COLUMNS.ID_QA_EMPLOYEE));
                migrateBean.setQaModifiedAt(rset.getTimestamp(COLUMNS.TS_QA_UPDATE));
                migrateBean.setProd(isTrue(rset.getString(COLUMNS.ID_PROD)));
                migrateBean.setProdModifiedBy(rset.getString(COLUMNS.ID_PROD_EMPLOYEE));
                migrateBean.setProdModifiedAt(rset.getTimestamp(COLUMNS.TS_PROD_UPDATE));
                migrateBean.setOps(isTrue(rset.getString(COLUMNS.ID_OPS)));
                migrateBean.setOpsModifiedBy(rset.getString(COLUMNS.ID_OPS_EMPLOYEE));
                migrateBean.setOpsModifiedAt(rset.getTimestamp(COLUMNS.TS_OPS_UPDATE));

                migrations.add(migrateBean);
            }
        } catch (SQLException e) { // handled by the caller
            throw e;
        } finally {
            // Closing in finally frees the result set even when mapping fails partway, before the
            // exception reaches the caller.
            ConnectionManager.close(rset);
        }

        return migrations;
    }

    /**
     * Inserts one entry and returns true when the database reports at least one row added. The
     * username becomes the last updater and, for every stage flag set on the bean, that stage's
     * employee too. Any exception, including a missing connection or a null module name or comment
     * (new String(null) throws), is logged and gives false.
     */
    public static boolean insert(MigrateBean migrateBean, String username) {
        int recordAdded = 0;
        Connection con = ConnectionManager.connection();
        PreparedStatement pstmt = null;
        // One timestamp is shared by every stamped column, so the row's last-update time and any
        // stage times come out identical.
        Timestamp now = new Timestamp(new java.util.Date().getTime());
        try {
            // Twenty-one columns and twenty-one placeholders, with ID_OBJECT left out of the list;
            // the setter calls below must follow exactly this column order, counted by the column
            // variable.
            String queryString = "INSERT INTO " + TABLE_NAME + "(" + COLUMNS.ID_SCR + ", " + COLUMNS.ID_SEQ + ", " + COLUMNS.ID_ELEMENT + ", " + COLUMNS.CD_ELEMENT_TYPE + ", "
                    + COLUMNS.CD_STATUS + ", " + COLUMNS.CD_ACTION + ", " + COLUMNS.TX_COMMENTS + ", " + COLUMNS.ID_EMPLOYEE_UPDATE + ", " + COLUMNS.TS_LAST_UPDATE + ", "
                    + COLUMNS.ID_TEST + ", " + COLUMNS.ID_TEST_EMPLOYEE + ", " + COLUMNS.TS_TEST_UPDATE + ", " + COLUMNS.ID_QA + ", " + COLUMNS.ID_QA_EMPLOYEE + ", "
                    + COLUMNS.TS_QA_UPDATE + ", " + COLUMNS.ID_PROD + ", " + COLUMNS.ID_PROD_EMPLOYEE + ", " + COLUMNS.TS_PROD_UPDATE + ", " + COLUMNS.ID_OPS + ", "
                    + COLUMNS.ID_OPS_EMPLOYEE + ", " + COLUMNS.TS_OPS_UPDATE + ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
            pstmt = con.prepareStatement(queryString);

            int column = 1;
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getWorkItemID()));
            // With no order on the bean, the entry goes to the end: for a work item with 3
            // entries, getNumberOfMigrations returns 3 and the new row gets ID_SEQ 4. The count is
            // read on a separate connection before this insert runs.
            if (migrateBean.getOrder() == null) {
                int noOfMigrations = getNumberOfMigrations(migrateBean.getWorkItemID());
                pstmt.setInt(column++, Integer.valueOf(noOfMigrations + 1));
            } else {
                pstmt.setInt(column++, Integer.valueOf(migrateBean.getOrder()));
            }
            pstmt.setString(column++, new String(migrateBean.getModuleName()));
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getModuleType()));
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getStatus()));
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getAction()));
            pstmt.setString(column++, new String(migrateBean.getComment()));
            pstmt.setString(column++, new String(username));
            pstmt.setTimestamp(column++, now);
            // For each stage, a set flag stores "Y" plus the username and now; a cleared flag
            // stores "N" and SQL NULL for both employee and time.
            boolean isTest = migrateBean.isTest();
            pstmt.setString(column++, getCharValue(isTest));
            if (isTest) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, null);
                pstmt.setTimestamp(column++, null);
            }
            boolean isQA = migrateBean.isQa();
            pstmt.setString(column++, getCharValue(migrateBean.isQa()));
            if (isQA) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, null);
                pstmt.setTimestamp(column++, null);
            }
            boolean isProd = migrateBean.isProd();
            pstmt.setString(column++, getCharValue(migrateBean.isProd()));
            if (isProd) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, null);
                pstmt.setTimestamp(column++, null);
            }
            boolean isOps = migrateBean.isOps();
            pstmt.setString(column++, getCharValue(migrateBean.isOps()));
            if (isOps) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, null);
                pstmt.setTimestamp(column++, null);
            }
            // executeUpdate returns the number of rows inserted; recordAdded stays 0 if anything
            // above throws.
            recordAdded = pstmt.executeUpdate();
            pstmt.close();
            con.close();
        } catch (Exception e) {
            LOGGER.error("Adding a the migrations for workItem " + migrateBean.getWorkItemID() + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }
        return recordAdded > 0;
    }

    /**
     * Writes every column of the edited bean to the row with its ID_OBJECT and returns true when a
     * row was changed. The ID_SEQ value comes from migrateBeanOriginal, not the edited bean, so a
     * position set on the edited bean is not written here; ordering goes through replaceOrder and
     * delete. Stage who/when columns are restamped only for flags whose value differs between the
     * two beans.
     */
    public static boolean update(MigrateBean migrateBeanOriginal, MigrateBean migrateBean, String username) {
        int recordUpdated = 0;
        // A bean without an object ID cannot be matched by the WHERE clause, so nothing is
        // attempted and false is returned.
        if (migrateBean == null || migrateBean.getObjectID() == null) {
            LOGGER.warn("No bean");
            return recordUpdated > 0;
        }

        Connection con = ConnectionManager.connection();
        PreparedStatement pstmt = null;
        Timestamp now = new Timestamp(new java.util.Date().getTime());
        try {
            // Each column but the last is followed by " = ?, "; the last gets " = ? " before
            // WHERE, giving 21 SET placeholders plus one for ID_OBJECT.
            String param = " = ?, ";
            String queryString = "UPDATE " + TABLE_NAME + " SET " + COLUMNS.ID_SCR + param + COLUMNS.ID_SEQ + param + COLUMNS.ID_ELEMENT + param + COLUMNS.CD_ELEMENT_TYPE
                    + param + COLUMNS.CD_STATUS + param + COLUMNS.CD_ACTION + param + COLUMNS.TX_COMMENTS + param + COLUMNS.ID_EMPLOYEE_UPDATE + param
                    + COLUMNS.TS_LAST_UPDATE + param + COLUMNS.ID_TEST + param + COLUMNS.ID_TEST_EMPLOYEE + param + COLUMNS.TS_TEST_UPDATE
                    + param + COLUMNS.ID_QA + param + COLUMNS.ID_QA_EMPLOYEE + param + COLUMNS.TS_QA_UPDATE + param + COLUMNS.ID_PROD + param
                    + COLUMNS.ID_PROD_EMPLOYEE + param + COLUMNS.TS_PROD_UPDATE + param + COLUMNS.ID_OPS + param + COLUMNS.ID_OPS_EMPLOYEE + param
                    + COLUMNS.TS_OPS_UPDATE + " = ? " + " WHERE " + COLUMNS.ID_OBJECT + " = ?";

            pstmt = con.prepareStatement(queryString);

            int column = 1;
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getWorkItemID()));
            pstmt.setInt(column++, migrateBeanOriginal.getOrder());
            pstmt.setString(column++, migrateBean.getModuleName());
            pstmt.setInt(column++, migrateBean.getModuleType());
            pstmt.setInt(column++, migrateBean.getStatus());
            pstmt.setInt(column++, migrateBean.getAction());
            pstmt.setString(column++, migrateBean.getComment());
            pstmt.setString(column++, username);
            pstmt.setTimestamp(column++, now);
            pstmt.setString(column++, getCharValue(migrateBean.isTest()));
            // When the test flag changed, for example from "N" to "Y", the current user and time
            // are recorded; when it did not change, the original bean's employee and time are
            // written back so an unrelated edit does not restamp the stage.
            if (migrateBean.isTest() != migrateBeanOriginal.isTest()) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, migrateBeanOriginal.getTestModifiedBy());
                Timestamp originalTestDate = null;
                if (migrateBeanOriginal.getTestModifiedAt() != null) {
                    // The stored time is rebuilt as a java.sql.Timestamp from its millisecond
                    // value for setTimestamp; a null original time stays SQL NULL.
                    originalTestDate = new java.sql.Timestamp(migrateBeanOriginal.getTestModifiedAt().getTime());
                }
                pstmt.setTimestamp(column++, originalTestDate);
            }
            // QA, prod and ops below repeat the same compare-and-stamp rule as the test flag.
            pstmt.setString(column++, getCharValue(migrateBean.isQa()));
            if (migrateBean.isQa() != migrateBeanOriginal.isQa()) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, migrateBeanOriginal.getQaModifiedBy());
                Timestamp originalQaDate = null;
                if (migrateBeanOriginal.getQaModifiedAt() != null) {
                    originalQaDate = new java.sql.Timestamp(migrateBeanOriginal.getQaModifiedAt().getTime());
                }
                pstmt.setTimestamp(column++, originalQaDate);
            }
            pstmt.setString(column++, getCharValue(migrateBean.isProd()));
            if (migrateBean.isProd() != migrateBeanOriginal.isProd()) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, migrateBeanOriginal.getProdModifiedBy());
                Timestamp originalProdDate = null;
                if (migrateBeanOriginal.getProdModifiedAt() != null) {
                    originalProdDate = new java.sql.Timestamp(migrateBeanOriginal.getProdModifiedAt().getTime());
                }
                pstmt.setTimestamp(column++, originalProdDate);
            }
            pstmt.setString(column++, getCharValue(migrateBean.isOps()));
            if (migrateBean.isOps() != migrateBeanOriginal.isOps()) {
                pstmt.setString(column++, username);
                pstmt.setTimestamp(column++, now);
            } else {
                pstmt.setString(column++, migrateBeanOriginal.getOpsModifiedBy());
                Timestamp originalOpsDate = null;
                if (migrateBeanOriginal.getOpsModifiedAt() != null) {
                    originalOpsDate = new java.sql.Timestamp(migrateBeanOriginal.getOpsModifiedAt().getTime());
                }
                pstmt.setTimestamp(column++, originalOpsDate);
            }
            // Last placeholder: the ID_OBJECT of the WHERE clause.
            pstmt.setInt(column++, Integer.valueOf(migrateBean.getObjectID()));

            recordUpdated = pstmt.executeUpdate();
            pstmt.close();
            con.close();
        } catch (Exception e) {
            LOGGER.error("Updating a  migration for workItem " + migrateBean.getWorkItemID() + " failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }
        return recordUpdated > 0;
    }

    /**
     * Deletes each non-null ID in arrObjectID, then renumbers the work item's remaining entries to
     * 1..n in their current ID_SEQ order. The return value reflects only the last executed delete:
     * true when that statement removed a row. A null array skips deletion but still renumbers. Any
     * exception ends the method, so a failure midway can leave some rows deleted and the order not
     * yet renumbered.
     */
    public static boolean delete(Integer[] arrObjectID, Integer workItemID) {
        int recordDeleted = 0;
        PreparedStatement pstmt = null;
        Connection con = ConnectionManager.connection();
        try {
            if (arrObjectID != null) {
                String queryString = "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_OBJECT + " = ?";
                pstmt = con.prepareStatement(queryString);
                for (int i = 0; i < arrObjectID.length; i++) {
                    Integer objectID = arrObjectID[i];
                    if (objectID != null) {
                        pstmt.setInt(1, Integer.valueOf(objectID));
                        recordDeleted = pstmt.executeUpdate();
                    }
                }
            }
            // Get the order right
            List<MigrateBean> migrations = getByWorkItem(workItemID);

            String queryString = "UPDATE " + TABLE_NAME + " SET " + COLUMNS.ID_SEQ + " = ?  WHERE " + COLUMNS.ID_OBJECT + " = ? ";
            // The delete statement is closed before the variable is reused for the UPDATE, since
            // the finally block closes only the last statement it holds.
            ConnectionManager.close(pstmt);
            pstmt = con.prepareStatement(queryString);
            if (migrations != null) {
                MigrateBean migrateBean;
                Integer order;
                for (int i = 0; i < migrations.size(); i++) {
                    migrateBean = migrations.get(i);
                    order = migrateBean.getOrder();
                    // Only rows whose position is off are rewritten. Example: after deleting the
                    // entry at 2 from positions 1,2,3,4, the remaining 1,3,4 become 1,2,3, so two
                    // UPDATEs run.
                    if (order == null || order.intValue() != (i + 1)) {
                        pstmt.setInt(1, i + 1);
                        pstmt.setInt(2, migrateBean.getObjectID());
                        pstmt.executeUpdate();
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Deleting the migration failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }

        return recordDeleted > 0;
    }

    /**
     * Moves the entry dragged next to droppedNear in a work item, before or after it, and shifts
     * every entry between the two old positions by one so positions stay contiguous. It reads both
     * positions, selects the entries to shift, sets dragged's new position, then shifts each
     * selected entry. If either ID has no row, it logs a warning and changes nothing.
     */
    public static void replaceOrder(Integer workItemID, Integer dragged, Integer droppedNear, boolean before) {
        PreparedStatement pstmt = null;
        Connection con = ConnectionManager.connection();
        try {
            String sqlString = "SELECT " + COLUMNS.ID_SEQ + " FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_OBJECT + " = ?";
            pstmt = con.prepareStatement(sqlString);
            pstmt.setInt(1, Integer.valueOf(dragged));
            ResultSet rset = pstmt.executeQuery();

            int orderDragged;

            if (rset.next()) { // this should always return one value
                orderDragged = rset.getInt(1);
            } else {
                LOGGER.warn("No order found for " + dragged);
                return;
            }

            // The same SELECT statement is rerun with the second ID.
            pstmt.setInt(1, Integer.valueOf(droppedNear));
            rset = pstmt.executeQuery();

            int orderDroppedNear;
            if (rset.next()) { // this should always return one value
                orderDroppedNear = rset.getInt(1);
            } else {
                LOGGER.warn("No order found for " + droppedNear);
                return;
            }
            // The lookup statement is closed here because the variable is reassigned below and
            // finally closes only the last one.
            ConnectionManager.close(pstmt);
            boolean dragUp = false;

            // dragUp means dragged currently has the larger ID_SEQ and moves toward the start.
            // Example with positions 1..5, dragging 5 before 2: rows 2,3,4 are selected (>= 2 and
            // < 5); dropping after 2 selects only 3 and 4, since 2 keeps its place.
            if (orderDragged > orderDroppedNear) {
                dragUp = true;
                if (before) {
                    sqlString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? AND " + COLUMNS.ID_SEQ + " >= ? AND " + COLUMNS.ID_SEQ + " < ?";
                } else {
                    sqlString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? AND " + COLUMNS.ID_SEQ + " > ? AND " + COLUMNS.ID_SEQ + " < ?";
                }
                pstmt = con.prepareStatement(sqlString);
                pstmt.setInt(2, Integer.valueOf(orderDroppedNear));
                pstmt.setInt(3, Integer.valueOf(orderDragged));
            } else {    //dragged is lower, eg 2-4, dragged=2, dropped=4
                // Here dragged moves toward the end. Dragging 2 before 4 selects only 3 (> 2 and <
                // 4), as 4 keeps its place; dragging 2 after 4 also selects 4 (<= 4), which moves
                // up to make room.
                if (before) {
                    sqlString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? AND " + COLUMNS.ID_SEQ + " > ? AND " + COLUMNS.ID_SEQ + " < ?";
                } else {
                    sqlString = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMNS.ID_SCR + " = ? AND " + COLUMNS.ID_SEQ + "> ? AND " + COLUMNS.ID_SEQ + "<= ?";
                }
                pstmt = con.prepareStatement(sqlString);
                pstmt.setInt(2, Integer.valueOf(orderDragged));
                pstmt.setInt(3, Integer.valueOf(orderDroppedNear));
            }
            // Parameter 1 is bound after the branches because both share it; parameters 2 and 3
            // were set with each branch's own bounds.
            pstmt.setInt(1, workItemID);

            // The entries to shift are read before any position changes, so the later UPDATEs work
            // from their old positions.
            List<MigrateBean> migrations = getMigrationBeanList(pstmt);
            //  get all the beans between the 2

            String queryString = "UPDATE " + TABLE_NAME + " SET " + COLUMNS.ID_SEQ + " = ?  WHERE " + COLUMNS.ID_OBJECT + " = ? ";
            ConnectionManager.close(pstmt);
            // One UPDATE statement serves both dragged's new position and each shifted entry,
            // rebinding its two parameters each time.
            pstmt = con.prepareStatement(queryString);
            // Dragged's new position: 5 before 2 takes 2, 5 after 2 takes 3; moving toward the
            // end, 2 before 4 takes 3 and 2 after 4 takes 4.
            if (dragUp) { // from lower to higher
                if (before) {
                    pstmt.setInt(1, orderDroppedNear);
                } else {
                    pstmt.setInt(1, orderDroppedNear + 1);
                }
            } else {    //from higher to lower
                if (before) {
                    pstmt.setInt(1, orderDroppedNear - 1);
                } else {
                    pstmt.setInt(1, orderDroppedNear);
                }
            }
            pstmt.setInt(2, Integer.valueOf(dragged));
            pstmt.executeUpdate();

            if (migrations != null) {
                MigrateBean migrateBean;
                Integer order;
                for (int i = 0; i < migrations.size(); i++) {
                    migrateBean = migrations.get(i);
                    order = migrateBean.getOrder();
                    if (order != null) {
                        // Moving toward the start pushes each selected entry one place later
                        // (2,3,4 become 3,4,5 when 5 goes before 2); moving toward the end pulls
                        // them one place earlier (3,4 become 2,3 when 2 goes after 4).
                        if (dragUp) {
                            pstmt.setInt(1, order + 1);
                        } else {
                            pstmt.setInt(1, order - 1);
                        }
                        pstmt.setInt(2, migrateBean.getObjectID());
                        pstmt.executeUpdate();
                    }
                }
            }

        } catch (Exception e) {
            LOGGER.error("Deleting the migration failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            ConnectionManager.close(pstmt);
            ConnectionManager.close(con);
        }

    }

    /**
     * Maps a stored flag to a boolean: only the exact string "Y" is true, so null, "N" and
     * lower-case "y" read as false.
     */
    private static boolean isTrue(String charValue) {
        return "Y".equals(charValue);
    }

    /**
     * Inverse of isTrue for writing flags: true stores "Y", false stores "N".
     */
    private static String getCharValue(boolean boolValue) {
        if (boolValue) {
            return "Y";
        }
        return "N";
    }
}
