/*
 * Reads and writes rows of person.message_secretaire and their group rows in
 * person.message_groupe, using native SQL and HQL on a Hibernate session or plain JDBC on
 * ConnectionFactory's patient-record connection. The counting and listing methods filter messages
 * by recipient (id_user_to), author (id_user), patient link, keep_active flag, or a one-month
 * window of created_date epoch milliseconds. Groups tie several messages to one shared group id.
 * saveMessageGroupe(List) creates a group, and the other two saveMessageGroupe overloads record an
 * answer and can set keep_active back to 1 on the other members. Each method that opens a session
 * logs any exception through LibPlugin.log and closes the session in finally, so a failed query
 * returns the initial default (zero, null or an empty list) instead of throwing. The validation
 * and persistence overrides at the end do no work.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.MessageGroupe;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.server.puresql.base.PureSqlObject;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.date.LocalDateRange;

import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.type.BigIntegerType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;

public class MessageSecretaireDAO extends BaseMessageSecretaireDAO {

    /**
     * Returns the calendar year, in the JVM default time zone, of the smallest created_date, or
     * null when the table has no rows or the query fails; for example a created_date of 0 ms gives
     * 1970 in a UTC zone.
     */
    public Integer getOldestMessageYear() {

        Integer y = null;

        Session session = this.getSession();

        try {
            // created_date is read as epoch milliseconds, and the ascending order with
            // setMaxResults(1) leaves only the oldest row.
            SQLQuery sqlQuery = session.createSQLQuery("select a.created_date as t from person.message_secretaire a order by created_date asc").addScalar("t", LongType.INSTANCE);
            sqlQuery.setMaxResults(1);

            List lst = sqlQuery.list();
            // Runs at most once because of the one-row limit; with no row, y stays null.
            for (Object element : lst) {
                Long l = (Long) element;

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(l);

                y = new Integer(c.get(Calendar.YEAR));
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }

        return y;
    }

    /**
     * Returns {active messages addressed to u, active messages with no recipient}, both counted
     * where keep_active=1; both stay 0 when u is null or a query fails.
     */
    public Integer[] getCountNewMessage(User u) {

        Integer[] c = new Integer[]{new Integer(0), new Integer(0)};
        Session session = this.getSession();

        if (u != null) {
            try {

                // à reçu un nouveau message
                String qry = "select count(*) as t from person.message_secretaire a where a.id_user_to=" + u.getId() + " and a.keep_active=1";

                // count(*) always yields exactly one row, so the loop just unwraps that single
                // value into c[0].
                SQLQuery sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);

                List lst = sqlQuery.list();
                for (Object element : lst) {
                    c[0] = (Integer) element;
                }

                // nouveau message dans la poste général
           qry = "select count(*) as t from person.message_secretaire a where a.id_user_to is null AND a.keep_active=1";

                sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);
                lst = sqlQuery.list();
                for (Object element : lst) {
                    c[1] = (Integer) element;
                }

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return c;
    }

    /**
     * Counts the distinct group ids of messages that u created in month m of year y; a message
     * with no group row joins to a null g.id, which count(distinct) ignores, so it adds nothing.
     */
    public Integer getCountSentMessage(User u, int y, int m) {

        Integer c = new Integer(0);
        Session session = this.getSession();

        if (u != null) {
            try {
                // Builds an inclusive window from the first day 00:00:00 to the last day 23:59:59
                // of the month, in the default time zone; m is zero-based as in Calendar.MONTH, so
                // m=1 is February.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, y);
                cal.set(Calendar.MONTH, m);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long start = cal.getTimeInMillis();
                // getActualMaximum is read after year and month are set, so it gives that month's
                // real length, e.g. 30 for m=3 (April) and 28 or 29 for m=1.
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                long end = cal.getTimeInMillis();

                // BETWEEN is inclusive, so messages stamped exactly at start or at end are
                // counted.
                String qry = "select count(distinct g.id) as t from person.message_secretaire a left join person.message_groupe g on g.id_message_secretaire = a.id " +
                        " where a.id_user=" + u.getId() + " and a.created_date between " + start + " and " + end;
                SQLQuery sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);

                List lst = sqlQuery.list();
                for (Object element : lst) {
                    c = (Integer) element;
                }
            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return c;

    }

    /**
     * Same pair as the one-argument overload, but counting messages with keep_active=0 whose
     * created_date falls in month m of year y: index 0 for those addressed to u, index 1 for those
     * with no recipient.
     */
    public Integer[] getCountNewMessage(User u, int y, int m) {

        Integer[] c = new Integer[]{new Integer(0), new Integer(0)};
        Session session = this.getSession();

        if (u != null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, y);
                cal.set(Calendar.MONTH, m);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long start = cal.getTimeInMillis();
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                long end = cal.getTimeInMillis();

                String qry = "select count(*) as t from person.message_secretaire a where a.id_user_to=" + u.getId() + " and a.keep_active=0 and a.created_date between " + start + " and " + end;
                SQLQuery sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);

                List lst = sqlQuery.list();
                for (Object element : lst) {
                    c[0] = (Integer) element;
                }

                qry = "select count(*) as t from person.message_secretaire a where a.keep_active=0 AND a.id_user_to is null and a.created_date between " + start + " and " + end;

                sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);
                lst = sqlQuery.list();
                for (Object element : lst) {
                    c[1] = (Integer) element;
                }

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return c;
    }

    /**
     * Counts messages tied to the patient either through a PATIENT link (id_link_type and id_link)
     * or directly through id_patient; returns 0 for a null id or on error.
     */
    public Integer getCountPatientMessage(Integer idPatient) {

        Integer c = new Integer(0);
        Session session = this.getSession();

        if (idPatient != null) {
            try {

                String qry = "select count(*) as t from person.message_secretaire a" +
                        " where (a.id_link_type=" + MessageSecretaire.LINK_TYPE.PATIENT.getId() + " and a.id_link=" + idPatient + ") " +
                        " OR a.id_patient=" + idPatient;
                SQLQuery sqlQuery = session.createSQLQuery(qry).addScalar("t", IntegerType.INSTANCE);

                List lst = sqlQuery.list();
                for (Object element : lst) {
                    c = (Integer) element;
                }
            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return c;
    }

    /**
     * Lists messages that u created in month m of year y, one per group, newest first.
     */
    public List<MessageSecretaire> getMessageSentBetween(User u, int y, int m) {

        List<MessageSecretaire> lstMsgSecr = new ArrayList<MessageSecretaire>();
        Session session = this.getSession();

        if (u != null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, y);
                cal.set(Calendar.MONTH, m);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long start = cal.getTimeInMillis();
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                long end = cal.getTimeInMillis();

                // DISTINCT ON (g.id) keeps one row per group id, and PostgreSQL requires the ORDER
                // BY to start with g.id. Messages without a group all share the null key, so only
                // one of them remains.
                String qry = "select DISTINCT ON (g.id)  a.* from person.message_secretaire a left join person.message_groupe g on g.id_message_secretaire = a.id where a.id_user=" + u.getId() + " and a.created_date between " + start + " and " + end + " order by g.id asc";
                lstMsgSecr = session.createSQLQuery(qry).addEntity(MessageSecretaire.class).list();

                // Re-sorts by createdDate descending because the SQL order is by group id;
                // createdDate must be non-null or compare throws.
                Collections.sort(lstMsgSecr, new Comparator<MessageSecretaire>() {

                    public int compare(MessageSecretaire o1, MessageSecretaire o2) {
                        return o2.getCreatedDate().compareTo(o1.getCreatedDate());
                    }

                });

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }
        return lstMsgSecr;

    }

    /**
     * Same one-row-per-group listing as getMessageSentBetween, but selected by the patient link or
     * id_patient, with no date or author filter.
     */
    public List<MessageSecretaire> getMessagePatient(Integer idPatient) {

        List<MessageSecretaire> lstMsgSecr = new ArrayList<MessageSecretaire>();
        Session session = this.getSession();

        if (idPatient != null) {
            try {
                String qry = "select DISTINCT ON (g.id)  a.* from person.message_secretaire a" +
                        " left join person.message_groupe g on g.id_message_secretaire = a.id" +
                        " where (a.id_link_type=" + MessageSecretaire.LINK_TYPE.PATIENT.getId() + " and a.id_link=" + idPatient + ") " +
                        " OR a.id_patient=" + idPatient + " order by g.id asc";
                lstMsgSecr = session.createSQLQuery(qry).addEntity(MessageSecretaire.class).list();

                Collections.sort(lstMsgSecr, new Comparator<MessageSecretaire>() {

                    public int compare(MessageSecretaire o1, MessageSecretaire o2) {
                        return o2.getCreatedDate().compareTo(o1.getCreatedDate());
                    }

                });

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return lstMsgSecr;

    }

     /**
      * Patient listing with optional filters: a date range on created_date and an author
      * restriction through idUserAnchor; a null idPatient returns an empty list.
      */
     public List<MessageSecretaire> getMessagePatient(Integer idPatient, Integer idUserAnchor, LocalDateRange dateRange) {

        List<MessageSecretaire> lstMsgSecr = new ArrayList<MessageSecretaire>();
        Session session = this.getSession();

        if (idPatient != null) {
            try {
                // the patient condition is grouped so the filters below apply to both branches
                String qry = "select DISTINCT ON (g.id)  a.* from person.message_secretaire a" +
                        " left join person.message_groupe g on g.id_message_secretaire = a.id" +
                        " where ((a.id_link_type=" + MessageSecretaire.LINK_TYPE.PATIENT.getId() + " and a.id_link=" + idPatient + ") " +
                        " OR a.id_patient=" + idPatient + ")";
                // The date clause is appended only when the range has at least one bound, so an
                // empty range applies no date filter.
                if ((dateRange != null) && (dateRange.start != null || dateRange.end != null)) {
                    qry += " and a.created_date "+PureSqlObject.dateRangeWithTimemillisToSQL(dateRange);
                }
                // Restricts the list to messages whose author is idUserAnchor.
                if (idUserAnchor != null) {
                    qry += " and a.id_user = "+idUserAnchor;
                }
                // ORDER BY is appended last because both optional filters must land in the WHERE
                // clause before it.
                qry +=" order by g.id asc" ;
                lstMsgSecr = session.createSQLQuery(qry).addEntity(MessageSecretaire.class).list();

                Collections.sort(lstMsgSecr, new Comparator<MessageSecretaire>() {

                    public int compare(MessageSecretaire o1, MessageSecretaire o2) {
                        return o2.getCreatedDate().compareTo(o1.getCreatedDate());
                    }

                });

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }

        return lstMsgSecr;

    }


    /**
     * HQL on entity properties: messages addressed to u or to no one, with keepActive 0, created
     * in month m of year y. The query sorts them newest first, so no Java sort follows.
     */
    public List<MessageSecretaire> getMessageSeenBetween(User u, int y, int m) {

        List<MessageSecretaire> lstMsgSecr = new ArrayList<MessageSecretaire>();
        Session session = this.getSession();

        if (u != null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, y);
                cal.set(Calendar.MONTH, m);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long start = cal.getTimeInMillis();
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                long end = cal.getTimeInMillis();

                String qry = "select a from MessageSecretaire a where (a.idUserTo is null OR a.idUserTo=" + u.getId() + ") and a.keepActive=0 and a.createdDate between " + start + " and " + end + " order by a.createdDate desc";

                lstMsgSecr = session.createQuery(qry).list();

            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }
        return lstMsgSecr;

    }

    public void deactivate() {

    }

    /**
     * Criteria default sort: ascending on the createdDate property.
     */
    @Override
    public Order getDefaultOrder() {
        return Order.asc("createdDate");
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void replace(IHibernateObject by) throws Exception {
    }

    /**
     * Returns false without writing anything.
     */
    @Override
    public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
        return false;
    }

    /**
     * Returns false without deleting anything.
     */
    @Override
    public boolean deleteObj(IHibernateObject hibObj) throws Exception {
        return false;
    }

    /**
     * Each validation override here returns null, with no status object.
     */
    @Override
    public IStatus valid(IHibernateObject hibObj) {
        return null;
    }

    @Override
    public IStatus validQuestion(IHibernateObject hibObj) {
        return null;
    }

    @Override
    public IStatus validDelete(IHibernateObject hibObj) {
        return null;
    }

    @Override
    public IStatus validQuestionDelete(IHibernateObject hibObj) {
        return null;
    }

    /**
     * Groups the given message ids under one new id taken from person.message_groupe_seq,
     * inserting one message_groupe row per id. It returns true for null or empty input and also
     * after a caught failure.
     */
    public boolean saveMessageGroupe(List<Integer> ids) {

        if (ids == null || ids.isEmpty())
            return true;

        Session session = this.getSession();

        Statement statement = null;
        ResultSet result = null;

        try {

            // Stays -1 if the sequence query returns no row; that value would then be inserted as
            // the group id.
            int next = -1;

            // The H2 dialect reads the sequence through the nextvalh2 function, and other dialects
            // use nextval; both yield the new value in column 1.
            if (ConnectionFactory.isPatientRecordDialectH2()) {
                statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
                result = statement.executeQuery("SELECT nextvalh2('person.message_groupe_seq')");
                if (result.next()) {
                    next = result.getInt(1);
                }

            } else {
                statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
                result = statement.executeQuery("select nextval('person.message_groupe_seq')");
                if (result.next()) {
                    next = result.getInt(1);
                }
            }

            // Closing the statement also closes its ResultSet under JDBC, so the one statement
            // variable can be reused.
            statement.close();

            statement = ConnectionFactory.getConnectionPatientRecord().createStatement();

            // sId is spliced into an ARRAY[...] literal, so it must be a comma-separated list of
            // integer ids.
            String sId = (new JoinList(",", ids)).toString();

            // generate_subscripts(a, 1) yields 1..n, so a[s] unnests the array. For example, ids
            // [7, 9] with next=12 insert the rows (12, 7) and (12, 9).
            String sql = "insert into person.message_groupe (id, id_message_secretaire)"
                    +" select "+next+" as id, a[s] AS id_message_secretaire FROM (SELECT generate_subscripts(a, 1) AS s, a from (SELECT ARRAY[" + sId + "] as a) ff) foo";

            System.out.println("sql="+sql);
            statement.execute(sql);
            statement.close();

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }

        return true;
    }

    /**
     * Stores mg's answer and the current time in milliseconds on the group row of mg's message.
     * When reactiveMessageSecretaire is true, it also sets keep_active=1 on every other message in
     * group mg.getId(); a null mg does nothing.
     */
    public void saveMessageGroupe(MessageGroupe mg, boolean reactiveMessageSecretaire) {
        if (mg == null)
            return;

        Session session = this.getSession();

        PreparedStatement statement = null;

        try {

            statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update person.message_groupe set reponse=?, answered_date=? where id_message_secretaire = ?");
            statement.setString(1, mg.getReponse());
            statement.setLong(2, Calendar.getInstance().getTimeInMillis());
            statement.setInt(3, mg.getMessage().getId());
            statement.executeUpdate();
            statement.close();

            if (reactiveMessageSecretaire) {
                // The group id comes from mg, and "id <>" leaves the answering message's own
                // keep_active unchanged.
                statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update person.message_secretaire set keep_active=1 where id in (select id_message_secretaire from person.message_groupe where id = " + mg.getId() + ")"
                        + " and id <> " + mg.getMessage().getId());
                statement.executeUpdate();
                statement.close();
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }

        return;
    }

    /**
     * Same as the MessageGroupe overload, but takes the message id and answer text directly and
     * finds the group id through a subquery on message_groupe.
     */
    public void saveMessageGroupe(Integer idMessageSecretaire, String rep, boolean reactiveMessageSecretaire) {
        if (idMessageSecretaire == null)
            return;

        Session session = this.getSession();

        PreparedStatement statement = null;

        try {

            statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update person.message_groupe set reponse=?, answered_date=? where id_message_secretaire = ?");
            statement.setString(1, rep);
            statement.setLong(2, Calendar.getInstance().getTimeInMillis());
            // setInt unboxes idMessageSecretaire, which the null check above guarantees is
            // present.
            statement.setInt(3, idMessageSecretaire);
            statement.executeUpdate();
            statement.close();

            if (reactiveMessageSecretaire) {
                // The inner subquery maps the message to its group id, and the outer one collects
                // the group's members, excluding the message itself.
                statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update person.message_secretaire set keep_active=1 where id in (select id_message_secretaire from person.message_groupe where id = (select id from person.message_groupe where id_message_secretaire = " + idMessageSecretaire + "))"
                        + " and id <> " + idMessageSecretaire);
                statement.executeUpdate();
                statement.close();
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }

        return;
    }

    /**
     * Returns every member of the group that contains message id, each with recipient name, group
     * id, answer, answered date and the message entity, ordered by recipient name. Because
     * u.is_deleted=0 sits in the WHERE clause, members with no recipient or a deleted recipient
     * are dropped.
     */
    public List<MessageGroupe> getMessageGroupe(Integer id) {
        List<MessageGroupe> lst = new ArrayList<MessageGroupe>();

        if (id == null)
            return lst;

        Session session = this.getSession();
        try {

            String sql = "select u.name_user as name, g1.id as id_message_group, g1.reponse, g1.answered_date, m.* from person.message_groupe g0 left join person.message_groupe g1 on g1.id = g0.id left join person.message_secretaire m on m.id = g1.id_message_secretaire left join users.user_table u on u.id = m.id_user_to where g0.id_message_secretaire = " + id + " and u.is_deleted=0 order by u.name_user";

            // The Object[] layout follows the declaration order: the four scalars at indexes 0 to
            // 3, then the MessageSecretaire entity at index 4.
            List<Object[]> lstObject = (List<Object[]>) session.createSQLQuery(sql)
                    .addScalar("name", StringType.INSTANCE)
                    .addScalar("id_message_group", IntegerType.INSTANCE)
                    .addScalar("reponse", StringType.INSTANCE)
                    .addScalar("answered_date", BigIntegerType.INSTANCE)
                    .addEntity(MessageSecretaire.class).list();
            for (Object[] o : lstObject) {
                MessageGroupe mg = new MessageGroupe();
                mg.setUserName((String) o[0]);
                mg.setId((Integer) o[1]);
                mg.setReponse((String) o[2]);
                // answered_date arrives as BigInteger and is narrowed to Long; a null stays null
                // for unanswered members.
                BigInteger d = (BigInteger) o[3];
                mg.setAnsweredDate(d == null ? null : new Long(d.longValue()));
                mg.setMessage((MessageSecretaire) o[4]);
                lst.add(mg);
            }

            // Returning inside try still runs finally, so the session is closed on this path too.
            return lst;

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }

        return lst;

    }


}
