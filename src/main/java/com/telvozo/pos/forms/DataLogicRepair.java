/*
 * Data access for a repair workflow: brands (MARQUE), models (MODELE), repair types (REPARATION),
 * per-model repair stock (REPAIRMODELE), repair tickets, their detail rows, and payment at
 * checkout. Reads go one of two ways. Some go through PreparedSentence on the Session passed to
 * init. The others use a raw JDBC Connection that the constructor opens from a properties file.
 * The JDBC methods all reuse the SQL, pstmt and rs fields, so each call replaces the previous
 * statement and result set. saveRepair ties both paths together: it writes the receipt and
 * payments in a Session transaction, updates customer debt, and marks the ticket paid.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.Transaction;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.repair.RepairModelInfo;
import com.telvozo.pos.repair.RepairStocklInfo;
import com.telvozo.pos.ticket.MarqueInfo;
import com.telvozo.pos.ticket.ModelInfo;
import com.telvozo.pos.ticket.RepairDetailInfo;
import com.telvozo.pos.ticket.ReparationInfo;
import com.telvozo.pos.ticket.TicketDetailInfo;
import com.telvozo.pos.ticket.TicketsRepairInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

public class DataLogicRepair extends BeanFactoryDataSingle {

    /**
     * Set only by init. Every PreparedSentence-based method reads it, so init must run before any
     * of them.
     */
    protected Session s;
    /**
     * Opened once in the constructor and never replaced. Every method that calls prepareStatement
     * directly runs on this connection, not on the Session.
     */
    Connection con;
    /**
     * Shared scratch state for the JDBC methods. Each of them assigns pstmt, SQL and rs again, so
     * a ResultSet from an earlier call is replaced by the next call.
     */
    PreparedStatement pstmt;
    String SQL;
    String SQLpro;
    ResultSet rs;
    /**
     * pName, getTotal and getTendered are written inside the payment writeValues callback. The
     * saveRepair loop reads them after exec returns, which is how the loop learns which payment
     * was just inserted.
     */
    private String pName;
    private Double getTotal;
    private Double getTendered;
    private String getRetMsg;

    /**
     * In saveRepair, a payment whose name equals DEBT or DEBT_PAID also updates the customer's
     * current debt.
     */
    public static final String DEBT = "debt";
    public static final String DEBT_PAID = "debtpaid";
    protected static final String PREPAY = "prepay";
    private static final Logger logger = Logger.getLogger("com.telvozo.pos.forms.DataLogicSales");
    private String getCardName;

    /**
     * Reads procaisse.properties from the user's home directory. Connection failures propagate as
     * SQLException, so no instance exists without an open connection.
     */
    public DataLogicRepair() throws SQLException {
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "procaisse.properties"));
        config.load();
        String db_user = config.getProperty("db.user");
        String db_url = config.getProperty("db.URL");
        String db_password = config.getProperty("db.password");
        // Decryption is attempted only when the user and password are both present and the
        // password carries the six-character "crypt:" prefix. For "crypt:ABC", substring(6) gives
        // "ABC", which is decrypted with an AltEncrypter keyed on a string that includes the user
        // name.
        if (db_user != null && db_password != null && db_password.startsWith("crypt:")) {
            AltEncrypter cypher = new AltEncrypter("cypherkey" + db_user);
            db_password = cypher.decrypt(db_password.substring(6));
        }
        con = DriverManager.getConnection(db_url, db_user, db_password);
    }

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public final ModelInfo getModelInfoByID(String ID) throws BasicException {
        return (ModelInfo) new PreparedSentence(s,
                "SELECT ID, MODELENAME, MARQUE FROM MODELE WHERE ID = ? ",
                SerializerWriteString.INSTANCE, ModelInfo.getSerializerRead()).find(ID);
    }

    public final List<MarqueInfo> getMarques() throws BasicException {
        return new PreparedSentence(s,
                "SELECT ID, MARQUENAME FROM MARQUE ORDER BY MARQUENAME",
                null, MarqueInfo.getSerializerRead()).list();
    }

    /**
     * Models of one brand, matched on the MARQUE column and sorted by name.
     */
    public List<ModelInfo> getModelCatalog(String marque) throws BasicException {
        return new PreparedSentence(s,
                "SELECT M.ID, M.MODELENAME, M.MARQUE FROM MODELE M WHERE M.MARQUE = ? ORDER BY M.MODELENAME ",
                SerializerWriteString.INSTANCE, ModelInfo.getSerializerRead()).list(marque);
    }

    /**
     * The join through REPAIRMODELE limits the result to repairs linked to the given model. A
     * repair with no link row for that model is left out.
     */
    public List<ReparationInfo> getReparationCatalog(String modele) throws BasicException {
        return new PreparedSentence(s,
                "SELECT R.ID, R.NAME, R.PRICE, R.ATTRIBUTES FROM REPARATION R, REPAIRMODELE M WHERE R.ID = M.REPARATIONID AND M.MODELEID = ? ORDER BY R.NAME ",
                SerializerWriteString.INSTANCE, ReparationInfo.getSerializerRead()).list(modele);
    }

    public final MarqueInfo getMarqueByName(String name) throws BasicException {
        return (MarqueInfo) new PreparedSentence(s,
                "SELECT ID, MARQUENAME FROM MARQUE WHERE MARQUENAME = ? ",
                SerializerWriteString.INSTANCE, MarqueInfo.getSerializerRead()).find(name);
    }

    /**
     * Each call inserts a new row with a random UUID as its ID, so calling it twice adds two
     * details. The date is converted with getTime, so a null m_dateRepair throws
     * NullPointerException before anything is written.
     */
    public void setRepairDetail(RepairDetailInfo repairdetail, String IDTicket) throws SQLException {

        SQL = "INSERT INTO REPAIRDETAIL(ID, DATEREPAIR, REPARATIONID, MODELEID, CUSTOMERID, ENCAISSE, IDTicket) VALUES (?,?,?,?,?,?,?)";
        pstmt = con.prepareStatement(SQL);
        Timestamp sqlDate = new Timestamp(repairdetail.getM_dateRepair().getTime());
        pstmt.setString(1, UUID.randomUUID().toString());
        pstmt.setTimestamp(2, sqlDate);
        pstmt.setString(3, repairdetail.getReparationid());
        pstmt.setString(4, repairdetail.getModeleid());
        pstmt.setInt(5, repairdetail.getCustomerid());
        pstmt.setBoolean(6, repairdetail.isEncaisse());
        pstmt.setString(7, IDTicket);
        pstmt.executeUpdate();

    }

    public void encaisseRepair(String id) throws SQLException {
        // Sets the ENCAISSE flag of the ticket and of its details. An unknown id updates no row and
        // raises no error.
        SQL = "UPDATE REPAIRTICKET SET ENCAISSE=? WHERE ID = ?";
        pstmt = con.prepareStatement(SQL);
        pstmt.setBoolean(1, true);
        pstmt.setString(2, id);
        pstmt.executeUpdate();
        // Marks every detail row whose IDTICKET matches, so all repairs on the ticket are flagged
        // together with the ticket.
        pstmt = con.prepareStatement("UPDATE REPAIRDETAIL SET ENCAISSE=? WHERE IDTICKET = ?");
        pstmt.setBoolean(1, true);
        pstmt.setString(2, id);
        pstmt.executeUpdate();
    }

    /**
     * Inner joins on customer, model and repair drop any detail row whose referenced row is
     * missing.
     */
    public final List<RepairDetailInfo> getRepairDetail() throws BasicException {
        return new PreparedSentence(s,
                "SELECT D.ID,D.DATEREPAIR,M.MODELENAME,R.NAME,C.ID,D.ENCAISSE FROM REPAIRDETAIL D, CUSTOMERS C, MODELE M, REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.CUSTOMERID=C.ID ",
                null, RepairDetailInfo.getSerializerRead()).list();
    }

    public final List<RepairDetailInfo> getRepairDetailByDate(Date dateRepair) throws BasicException, SQLException {
        List<RepairDetailInfo> listRD = new ArrayList<RepairDetailInfo>();
        // Date's deprecated getters count years from 1900 and months from zero. For example,
        // getMonth() returns 0 for January, and 0+1 gives the 1 that MONTH() in SQL uses.
        int year = dateRepair.getYear()+1900;
        int month = dateRepair.getMonth()+1;
        int day = dateRepair.getDate();

        // Keeps only details dated on that calendar day, as read by the database's YEAR, MONTH and
        // DAY functions, and only those not yet paid (ENCAISSE=0).
        SQL = "SELECT D.ID,D.DATEREPAIR,M.MODELENAME,R.NAME,C.ID,D.ENCAISSE FROM REPAIRDETAIL D, CUSTOMERS C, MODELE M, REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.CUSTOMERID=C.ID AND YEAR(D.DATEREPAIR) = " + year + " AND MONTH(D.DATEREPAIR) =" + month + " AND DAY(D.DATEREPAIR) =" + day + " AND ENCAISSE=0";
        pstmt = con.prepareStatement(SQL);
        rs = pstmt.executeQuery();
        while (rs.next()) {

            RepairDetailInfo RD = new RepairDetailInfo();
            RD.setID(rs.getString(1));
            RD.setM_dateRepair(rs.getTimestamp(2));
            // Because of the join, the setters named for ids receive the model name (column 3) and
            // the repair name (column 4) here.
            RD.setModeleid(rs.getString(3));
            RD.setReparationid(rs.getString(4));
            RD.setCustomerid(rs.getInt(5));
            RD.setEncaisse(rs.getBoolean(6));
            listRD.add(RD);

        }
        return listRD;
    }

    /**
     * Unlike getRepairDetail, this returns the raw MODELEID and REPARATIONID columns rather than
     * the joined names.
     */
    public final RepairDetailInfo getRepairDetailByID(String id) throws BasicException {
        return (RepairDetailInfo) new PreparedSentence(s,
                " SELECT ID, DATEREPAIR, MODELEID, REPARATIONID, CUSTOMERID, ENCAISSE FROM REPAIRDETAIL WHERE ID = ?",
                SerializerWriteString.INSTANCE, RepairDetailInfo.getSerializerRead()).find(id);
    }

    public final ReparationInfo getReparationByID(String id) throws BasicException {
        return (ReparationInfo) new PreparedSentence(s,
                "SELECT ID, NAME, PRICE, ATTRIBUTES FROM REPARATION WHERE ID = ? ",
                SerializerWriteString.INSTANCE, ReparationInfo.getSerializerRead()).find(id);
    }

    // Save Validate Repair.
    public final void saveRepair(final TicketsRepairInfo ticket, final String location, final String activeCash, final List<PaymentInfo> paymentList) throws BasicException {
        // Everything in transact runs inside this Session transaction: the receipt insert, the
        // payment inserts and the debt updates.
        Transaction t = new Transaction(s) {

            @Override
            public Object transact() throws BasicException {
                // Set Receipt
                new PreparedSentence(s
                        , "INSERT INTO RECEIPTS (ID, MONEY, DATENEW) VALUES (?, ?, ?)"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {

                    public void writeValues() throws BasicException {
                        // The receipt takes the ticket's ID, and each payment row below uses the
                        // same ID as its RECEIPT, linking payments to the ticket.
                        setString(1, ticket.getID());
                        setString(2, activeCash);
                        setTimestamp(3, new java.util.Date());
                    }
                });

                // Set Payments
                final Payments payments = new Payments();
                SentenceExec paymentinsert = new PreparedSentence(s
                        , "INSERT INTO PAYMENTS (ID, RECEIPT, PAYMENT, TOTAL, TRANSID,  TENDERED, CARDNAME) VALUES (?, ?, ?, ?, ?, ?, ?)"
                        , SerializerWriteParams.INSTANCE);
                // Every PaymentInfo is loaded into Payments first. The loop below then drains it,
                // one insert per pass.
                for (PaymentInfo p : paymentList) {
                    payments.addPayment(p.getName(), p.getTotal(), p.getPaid());
                }

                // Removing the current first entry inside writeValues is what makes getSize fall
                // and ends this loop. An empty paymentList inserts no payments but still reaches
                // encaisseRepair.
                while (payments.getSize().intValue() >= 1) {

                    paymentinsert.exec(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            // The values are kept in fields rather than locals so they stay
                            // readable after exec returns, for the debt check that follows.
                            pName = payments.getFirstElement();
                            getTotal = payments.getPaidAmount(pName);
                            getTendered = payments.getTendered(pName);
                            payments.removeFirst(pName);
                            setString(1, UUID.randomUUID().toString());
                            setString(2, ticket.getID());
                            setString(3, pName);
                            setDouble(4, getTotal);
                            // TRANSID is always written as null here.
                            setString(5, null);
                            setDouble(6, getTendered);
                            setString(7, getCardName);
                            payments.removeFirst(pName);
                        }
                    });

                    // pName and getTotal hold the values of the payment just inserted, so only
                    // that payment's amount is applied to the debt.
                    if (DEBT.equals(pName) || DEBT_PAID.equals(pName)) {

                        // update debts
                        try {
                            // The customer is read over the JDBC connection, and the new debt is
                            // written back through the Session by getDebtUpdate.
                            final CustomerInfoExt customer = getCustomerBYID(ticket.getIdCustomer());
                            customer.updateCurDebt(getTotal, ticket.getDateTicket());
                            getDebtUpdate().exec(new DataParams() {
                                public void writeValues() throws BasicException {
                                    setDouble(1, customer.getCurdebt());
                                    setTimestamp(2, customer.getCurdate());
                                    setInt(3, customer.getId());
                                }
                            });
                        } catch (SQLException ex) {
                            // Wrapping keeps a single exception type for transact, so a database
                            // error here ends the transaction as a BasicException.
                            throw new BasicException(ex);
                        }
                    }
                }

                try {
                    // Marks the ticket as paid after all payments are written. A failure rolls
                    // back the payments.
                    encaisseRepair(ticket.getID());
                } catch (SQLException ex) {
                    throw new BasicException(ex);
                }

                return null;
            }
        };

        t.execute();
    }

    /**
     * The ID is put into the query string, and the customer object is built with it beforehand.
     * When no row matches, the result has only the ID set. Only the columns read below are copied;
     * address, name parts and email are selected but not stored.
     */
    public final CustomerInfoExt getCustomerBYID(int ID) throws BasicException, SQLException {
        final CustomerInfoExt customer = new CustomerInfoExt(ID);
        SQL = "SELECT ID, SEARCHKEY, TAXID, NAME, TAXCATEGORY, CARD, MAXDEBT, ADDRESS, ADDRESS2, POSTAL, CITY, REGION, COUNTRY, FIRSTNAME, LASTNAME, EMAIL, PHONE, PHONE2, FAX, NOTES, VISIBLE, CURDEBT, IMAGE FROM CUSTOMERS WHERE ID ='" + ID + "'";
        pstmt = con.prepareStatement(SQL);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            customer.setTaxid(rs.getString(3));
            customer.setName(rs.getString(4));
            customer.setTaxCustomerID(rs.getString(5));
            customer.setCard(rs.getString(6));
            customer.setMaxdebt(rs.getDouble(7));
            customer.setPhone(rs.getString(17));
            customer.setNotes(rs.getString(20));
            customer.setVisible(rs.getBoolean(21));
            customer.setCurdebt(rs.getDouble(22));
            customer.setImage((rs.getString(23)));
        }
        return customer;
    }

    /**
     * A new sentence is built on each call. Parameters are bound in the order CURDEBT, CURDATE,
     * ID, matching saveRepair's writeValues.
     */
    public final SentenceExec getDebtUpdate() {
        return new PreparedSentence(s, "UPDATE CUSTOMERS SET CURDEBT = ?, CURDATE = ? WHERE ID = ?"
                , SerializerWriteParams.INSTANCE);
    }

    /**
     * Counts detail rows per brand, model and repair, over tickets not yet paid. A detail whose
     * model, brand, repair or ticket row is missing is excluded by the inner joins.
     */
    public final List<RepairStocklInfo> getRepairStock() throws BasicException {
        return new PreparedSentence(s,
                 "SELECT MARQUE.MARQUENAME, MODELE.MODELENAME, MODELE.ID, REPARATION.NAME, REPARATION.ID, COUNT(REPAIRDETAIL.ID) AS NOMBRE_REPARATION FROM MARQUE, MODELE, REPARATION, REPAIRDETAIL, REPAIRTICKET WHERE REPAIRDETAIL.REPARATIONID = REPARATION.ID AND REPAIRDETAIL.MODELEID = MODELE.ID AND MODELE.MARQUE = MARQUE.ID AND REPAIRDETAIL.IDTICKET=REPAIRTICKET.ID AND REPAIRTICKET.ENCAISSE=0 GROUP BY MARQUE.MARQUENAME, MODELE.MODELENAME, MODELE.ID, REPARATION.ID, REPARATION.NAME",
                null, RepairStocklInfo.getSerializerRead()).list();

    }
    //CHECK IF REPARATION IS AVAIBLE IN STOCK.

    public final int getStockRepair(String IDRepair, String IDModele) throws BasicException, SQLException {
        // Returns 0 both when the stock is zero and when no REPAIRMODELE row exists for the pair,
        // so callers cannot tell the two cases apart.
        int stock = 0;
        SQL = "SELECT STOCK FROM REPAIRMODELE WHERE REPARATIONID = ? AND MODELEID = ? ";
         pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, IDRepair);
        pstmt.setString(2, IDModele);
        rs = pstmt.executeQuery();
         if (rs.next()) {
             stock = rs.getInt(1);
             }
        return stock;
    }

    /**
     * Adjusts the stored count in the database by one. A pair with no REPAIRMODELE row updates
     * nothing and raises no error; the same holds for DecreaseStock.
     */
    public void IncreaseStock(String idRepair, String idModele) throws SQLException {
        SQL = "UPDATE REPAIRMODELE SET STOCK=STOCK+1 WHERE REPARATIONID = ? AND MODELEID = ?";
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, idRepair);
        pstmt.setString(2, idModele);
        pstmt.executeUpdate();

    }

    public void DecreaseStock(String idRepair, String idModele) throws SQLException {
        SQL = "UPDATE REPAIRMODELE SET STOCK=STOCK-1 WHERE REPARATIONID = ? AND MODELEID = ?";
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, idRepair);
        pstmt.setString(2, idModele);
        pstmt.executeUpdate();

    }

    /**
     * New tickets always start unpaid (ENCAISSE false). The caller supplies the ID, which later
     * links REPAIRDETAIL.IDTICKET, RECEIPTS and PAYMENTS to this ticket.
     */
    public void AddRepairTicket(String ID, Double price, int idCustomer, Date dateTicket) throws SQLException {
        SQL = "INSERT INTO REPAIRTICKET (ID, ENCAISSE, TOTAL, DATETICKET, CUSTOMERID) VALUES(?,?,?,?,?)";
        Timestamp sqlDate = new Timestamp(dateTicket.getTime());
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, ID);
        pstmt.setBoolean(2, false);
        pstmt.setDouble(3, price);
        pstmt.setTimestamp(4, sqlDate);
        pstmt.setInt(5, idCustomer);

        pstmt.executeUpdate();

    }

    public final List<TicketsRepairInfo> getTicketRepair(Date dateRepair) throws BasicException, SQLException {
        List<TicketsRepairInfo> listRD = new ArrayList<TicketsRepairInfo>();
        // The same year and month adjustment as in getRepairDetailByDate, used to match one
        // calendar day.
        int year = dateRepair.getYear()+1900;
        int month = dateRepair.getMonth()+1;
        int day = dateRepair.getDate();
        // check repair not validate "ENCAISSE"

        SQL = "SELECT ID,ENCAISSE, TOTAL, DATETICKET, CUSTOMERID  FROM REPAIRTICKET  WHERE  YEAR(DATETICKET) = " + year+ " AND MONTH(DATETICKET) =" + month + " AND DAY(DATETICKET) =" + day + " AND ENCAISSE=0";
        pstmt = con.prepareStatement(SQL);
        rs = pstmt.executeQuery();
        while (rs.next()) {

            TicketsRepairInfo RD = new TicketsRepairInfo();
            RD.setID(rs.getString(1));
            RD.setEncaisse(rs.getBoolean(2));
            RD.setTotal(rs.getDouble(3));
            RD.setDateTicket(rs.getTimestamp(4));
            RD.setIdCustomer(rs.getInt(5));
            listRD.add(RD);

        }
        return listRD;
    }

    /**
     * Fills only the detail ID and customer ID; other fields keep their defaults. Details whose
     * customer row is missing are dropped by the join.
     */
    public final List<RepairDetailInfo> getRepairByTicket(String IDTicket) throws BasicException, SQLException {
        List<RepairDetailInfo> listRD = new ArrayList<RepairDetailInfo>();

        SQL = "SELECT D.ID,  C.ID  FROM REPAIRDETAIL D, CUSTOMERS C  WHERE D.CUSTOMERID=C.ID  AND D.IDTICKET = ? ";
       
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, IDTicket);
        rs = pstmt.executeQuery();
        while (rs.next()) {

            RepairDetailInfo RD = new RepairDetailInfo();
            RD.setID(rs.getString(1));
            RD.setCustomerid(rs.getInt(2));
            listRD.add(RD);

        }
        return listRD;
    }

    public final List<TicketDetailInfo> getRepairDetailByTicket(String IDTicket) throws BasicException, SQLException {
        List<TicketDetailInfo> listRD = new ArrayList<TicketDetailInfo>();

        // PRICE comes from the REPARATION catalog row, so a later catalog price change shows up in
        // this result.
        SQL = "SELECT D.ID,M.MODELENAME,R.NAME,R.ID,R.PRICE,D.ENCAISSE FROM REPAIRDETAIL D, MODELE M, REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.IDTICKET = ? ";
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, IDTicket);
        rs = pstmt.executeQuery();
        while (rs.next()) {

            TicketDetailInfo RD = new TicketDetailInfo();
            RD.setID(rs.getString(1));
            RD.setModele(rs.getString(2));
            RD.setReparation(rs.getString(3));
            RD.setReparationid(rs.getString(4));
            RD.setPrice(rs.getDouble(5));
            RD.setEncaisse(rs.getBoolean(6));
            listRD.add(RD);

        }
        return listRD;
    }

    /**
     * Never returns null. For an unknown ID the result is a blank TicketsRepairInfo whose ID stays
     * unset.
     */
    public final TicketsRepairInfo getTicketById(String ID) throws BasicException, SQLException {
        final TicketsRepairInfo ticket = new TicketsRepairInfo();
        SQL = "SELECT ID,ENCAISSE, TOTAL, DATETICKET, CUSTOMERID FROM REPAIRTICKET WHERE  ID= ? ";
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, ID);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            ticket.setID(rs.getString(1));
            ticket.setEncaisse(rs.getBoolean(2));
            ticket.setTotal(rs.getDouble(3));
            ticket.setDateTicket(rs.getTimestamp(4));
            ticket.setIdCustomer(rs.getInt(5));
        }
        return ticket;
    }

    public final List<RepairModelInfo> getAllStock() throws BasicException {
        // SELECT * relies on the table's column order matching what RepairModelInfo's serializer
        // reads.
        return new PreparedSentence(s,
                "SELECT * FROM REPAIRMODELE ",
                null, RepairModelInfo.getSerializerRead()).list();

    }

}
