/*
 * Assembles a SQL or HQL query from separately appended select, from, join, where and order
 * fragments plus a map of named parameters. It turns the result into a Hibernate query, a JDBC
 * PreparedStatement or a printable string. Callers append to the public builders and put values in
 * params. getStringBuilderQuery then trims stray leading or trailing commas and "and" words, adds
 * the keywords and an optional limit, and joins the parts, working on copies. build and build2
 * bind params by name, while buildStatement rewrites each :name into a positional ? in order of
 * appearance; the name-search helpers add grouped LIKE conditions and register their values in
 * params under generated keys.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.ofys.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class QueryBuilder {

    /**
     * Records one match of ":name" in the query text, with the start (inclusive) and end
     * (exclusive) offsets from Matcher; ordering by start lets the rewrite loops process matches
     * left to right.
     */
    private static final class ParamIndex implements Comparable<ParamIndex> {
        private final String param;
        private final int startIndex;
        private final int endIndex;

        public ParamIndex(String param, int startIndex, int endIndex) {
            this.param = param;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public int compareTo(ParamIndex o) {
            // The subtraction cannot overflow because both offsets are non-negative string
            // positions.
            return this.startIndex - o.startIndex;
        }

        @Override
        public String toString() {
            return String.format("ParamIndex [param=%s, startIndex=%s, endIndex=%s]", param, startIndex, endIndex);
        }

    }

    private final Session session;

    /**
     * Callers append fragments directly with commas or "and" as separators; a separator left at
     * either end is trimmed when the query is assembled, within the limits of the remove helpers.
     */
    public final StringBuilder select = new StringBuilder(400);
    public final StringBuilder where = new StringBuilder(400);
    /**
     * joins gets no trimming and no keyword, so it must hold complete join clauses.
     */
    public final StringBuilder joins = new StringBuilder(800);
    public final StringBuilder froms = new StringBuilder(25);
    public final StringBuilder order = new StringBuilder(50);
    /**
     * Keys are parameter names without the colon; values are bound by build, build2 and
     * buildStatement and inlined by toString and printStatement.
     */
    public final Map<String, Object> params = new HashMap<>();
    /**
     * Ever-increasing counter used by computePermutationKey; it is never reset, so keys stay
     * distinct across repeated name searches on the same builder.
     */
    private int permutationsCount = 0;
    /**
     * -1 means no limit clause.
     */
    private int limit = -1;

    /**
     * Without a session only string and JDBC output can be produced, since build and build2 call
     * methods on the session.
     */
    public QueryBuilder() {
        this(null);
    }

    public QueryBuilder(Session session) {
        super();
        this.session = session;
    }

    public void removeFirstAloneAndFromWhere() {
        removeFirstAloneAnd(where);
    }

    /**
     * Only an "and" starting within the first six characters counts as a leading connector, and
     * the text up to and including it is cut. For " and a.x = 1", "and" is at 1, so characters 0
     * to 3 go and " a.x = 1" remains.
     */
    public static void removeFirstAloneAnd(StringBuilder b) {
        int firstIndexOf = b.indexOf("and");
        if (firstIndexOf!=-1 && firstIndexOf - 5 <= 0) {
            b.delete(0, firstIndexOf + 3);
        }
    }

    public void setLimit(int n) {
        limit = n;
    }

    public boolean removeLastAloneAndFromWhere() {
        return QueryBuilder.removeLastAloneAnd(where);
    }

    public void removeLastAloneOrFromWhere() {
        removeLastAloneOr(where);
    }

    /**
     * An "or" counts as trailing only when it starts within five characters of the end; for "a = 1
     * or " (length 9) it is at 6, 6 + 5 >= 9, so everything from it is removed, leaving "a = 1 ".
     */
    public static void removeLastAloneOr(StringBuilder b) {
        int lastIndexOf = b.lastIndexOf("or");
        int lenght = b.length();
        if (lastIndexOf!=-1 && lastIndexOf + 5 >= lenght) {
            b.delete(lastIndexOf, lenght);
        }
    }

    /**
     * Same rule as removeLastAloneOr applied to "and"; the result tells whether anything was cut.
     */
    public static boolean removeLastAloneAnd(StringBuilder b) {
        int lastIndexOf = b.lastIndexOf("and");
        int lenght = b.length();
        if (lastIndexOf!=-1 && lastIndexOf + 5 >= lenght) {
            b.delete(lastIndexOf, lenght);
            return true;
        }
        return false;
    }

    /**
     * Removes the last comma only if nothing but spaces follows it, together with those spaces, so
     * "a, b, " becomes "a, b". StringBuilder.replace clamps the end index to the length.
     */
    public static void removeLastAloneComma(StringBuilder b) {
        int lastIndexOf = b.lastIndexOf(",");
        int lenght = b.length();
        if (lastIndexOf != -1) {
            for (int i = (lenght - 1); i > lastIndexOf; i--) {
                if (b.charAt(i) != ' ')
                    return;
            }
            b.replace(lastIndexOf, lenght + 1, "");
        }
    }

    /**
     * Removes the first comma and the spaces before it only when nothing else precedes it, so ",
     * a" becomes " a" while "a, b" is untouched.
     */
    public static void removeFirstAloneComma(StringBuilder b) {
        int firstIndexOf = b.indexOf(",");
        if (firstIndexOf != -1) {
            for (int i = 0; i < firstIndexOf; i++) {
                if (b.charAt(i) != ' ')
                    return;
            }
            b.delete(0, firstIndexOf + 1);
        }
    }

    /**
     * Pattern.LITERAL and quoteReplacement make regex metacharacters in both target and
     * replacement plain text; every occurrence is replaced and b is rewritten in place.
     */
    public static void replace(CharSequence target, CharSequence replacement, StringBuilder b) {
        String s = b.toString();
        String s2 = Pattern.compile(target.toString(), Pattern.LITERAL).matcher(s)
                .replaceAll(Matcher.quoteReplacement(replacement.toString()));
        b.setLength(0);
        b.append(s2);
    }

    /**
     * Works on copies, so toString, build and buildStatement can each call it without changing the
     * fields. Each part gets its keyword only when non-empty.
     */
    private StringBuilder getStringBuilderQuery() {
        StringBuilder select = new StringBuilder(this.select);
        StringBuilder where = new StringBuilder(this.where);
        StringBuilder joins = new StringBuilder(this.joins);
        StringBuilder froms = new StringBuilder(this.froms);
        StringBuilder order = new StringBuilder(this.order);

        if (select.length() > 0) {
            QueryBuilder.removeFirstAloneComma(select);
            QueryBuilder.removeLastAloneComma(select);
            select.insert(0, "select ");
        }

        if (froms.length() > 0) {
            QueryBuilder.removeFirstAloneComma(froms);
            QueryBuilder.removeLastAloneComma(froms);
            froms.insert(0, "from ");
        }

        if (where.length() > 0) {
            QueryBuilder.removeFirstAloneAnd(where);
            QueryBuilder.removeLastAloneAnd(where);
            where.insert(0, "where ");
        }

        if (order.length() > 0) {
            QueryBuilder.removeFirstAloneComma(order);
            QueryBuilder.removeLastAloneComma(order);
            order.insert(0, "order by ");
        }

        // The limit is appended to the order part, so it lands at the end even when there is no
        // order by.
        if (limit != -1) {
            order.append(" limit "+limit);
        }

        // Six single spaces separate and surround the five parts, matching the +6 in the capacity;
        // an empty part just leaves extra spaces.
        return new StringBuilder(select.length() + froms.length() + joins.length() + where.length() + order.length() + 6).append(' ')
                .append(select).append(' ').append(froms).append(' ').append(joins).append(' ').append(where).append(' ').append(order)
                .append(' ');
    }

    public String getStringQuery() {
        return getStringBuilderQuery().toString();
    }

    /**
     * Static variant for ready-made text: creates a native SQL query and binds each map entry by
     * name.
     */
    public static SQLQuery build(Session session, String sql, Map<String, Object> params) {
        SQLQuery query = session.createSQLQuery(sql);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.setParameter(param.getKey(), param.getValue());
        }
        return query;
    }

    /**
     * Native SQL from the assembled fragments; needs the session passed to the constructor.
     */
    public SQLQuery build() {
        SQLQuery query = session.createSQLQuery(getStringQuery());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.setParameter(param.getKey(), param.getValue());
        }
        return query;
    }

    /**
     * Same binding, but the assembled text is handed to createQuery and so parsed as HQL.
     */
    public Query build2() {
        Query query = session.createQuery(getStringQuery());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.setParameter(param.getKey(), param.getValue());
        }
        return query;
    }

    /**
     * Debug view in which each ":key" is replaced by its value wrapped in single quotes, whatever
     * the value's type.
     */
    @Override
    public String toString() {
        String query = getStringBuilderQuery().toString();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof String) {
                query = query.replace(":" + param.getKey(), "'" + param.getValue() + "'");
            } else {
                query = query.replace(":" + param.getKey(), "'" + String.valueOf(param.getValue()) + "'");
            }
        }
        return query;
    }

    /**
     * Converts named parameters into JDBC positional ones. Every match of ":key" for every key is
     * collected, sorted by position and replaced by "?", then bound in that same order, so a name
     * used twice is bound twice.
     */
    public static PreparedStatement buildStatement(Map<String, Object> params, CharSequence query, Connection connection) throws SQLException {
        if (connection == null) {
            throw new NullPointerException("connection");
        }
        StringBuilder sql = new StringBuilder(query);
        List<ParamIndex> indexes = new ArrayList<>(params.size());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            Pattern pattern = Pattern.compile(":" + key);
            Matcher matcher = pattern.matcher(sql);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                indexes.add(new ParamIndex(key, start, end));
            }
        }
        Collections.sort(indexes);
        int offset = 0;
        // Each replacement shortens the text by the key length (":key" becomes "?"), so later
        // offsets move back by the running total. For "a = :id and b = :id" the matches are 4..7
        // and 16..19; after the first the offset is 2 and the second is replaced at 14..17.
        for (ParamIndex p : indexes) {
            sql.replace(p.startIndex - offset, p.endIndex - offset, "?");
            offset += p.param.length();
        }
        PreparedStatement statement = connection.prepareStatement(sql.toString());
        // JDBC parameter indexes are 1-based, and i follows the sorted order in which the question
        // marks were inserted.
        for (int i = 0; i < indexes.size(); i++) {
            statement.setObject(i + 1, params.get(indexes.get(i).param));
        }
        return statement;
    }

    /**
     * Builds a readable query with values inlined instead of bound, using the same match-and-sort
     * pass as buildStatement.
     */
    public static String printStatement(Map<String, Object> params, CharSequence query) {
        StringBuilder sql = new StringBuilder(query);
        List<ParamIndex> indexes = new ArrayList<>(params.size());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            Pattern pattern = Pattern.compile(":" + key);
            Matcher matcher = pattern.matcher(sql);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                indexes.add(new ParamIndex(key, start, end));
            }
        }
        Collections.sort(indexes);
        int offset = 0;
        for (int i = 0; i < indexes.size(); i++) {
            ParamIndex p = indexes.get(i);
            Object value = params.get(p.param);
            final String value2;
            // Character values are quoted and everything else goes through String.valueOf, so null
            // prints as null.
            if (value instanceof CharSequence) {
                value2 = "'" + value + "'";
            } else {
                value2 = String.valueOf(value);
            }
            sql.replace(p.startIndex - offset, p.endIndex - offset, value2);
            // The offset is the length removed minus the length inserted and may go negative:
            // replacing ":n" with "'Bob'" adds 2 - 5 = -3, moving later positions three characters
            // right.
            offset += (":".length() + p.param.length()) - value2.length();
        }
        return sql.toString();
    }

    /**
     * Uses the assembled query together with this builder's params.
     */
    public PreparedStatement buildStatement(Connection connection) throws SQLException {
        return buildStatement(params, getStringBuilderQuery(), connection);
    }

    private static StringBuilder appendSpace(StringBuilder b) {
        return b.append(' ');
    }

    /**
     * Splits a name into candidate groupings: within a grouping each part must match a name field,
     * and the groupings are alternatives. Null or empty input gives an empty array.
     */
    public String[][] computeNameSearchPermutations(String[] words) {
        String[][] permutations;
        if (words == null || words.length == 0) {
            permutations = new String[0][0];
        } else {
            if (words.length == 1) {
                permutations = new String[][] { { words[0] } };
            } else if (words.length == 2) {
                // Two words are matched either separately or as the single phrase "w0 w1".
                permutations = new String[][] { { words[0], words[1] }, { words[0] + " " + words[1] } };
            } else if (words.length == 3) {
                // Three words give two two-part splits plus the whole phrase; the words are no
                // longer matched one by one.
                permutations = new String[][] { { words[0] + " " + words[1], words[2] }, { words[0] + " " + words[1] + " " + words[2] },
                        { words[0], words[1] + " " + words[2] } };
            } else if (words.length == 4) {// permutation en xy_zt (xy est
                                           // le nomDeFamille et zt est le
                                           // nomDeBaptem ou vis-versa)
                permutations = new String[][] { { words[0] + " " + words[1], words[2] + " " + words[3] }, // x_y z_t
                        { words[0] + " " + words[1] + " " + words[2], words[3] }, // xyz_t
                        { words[0], words[1] + " " + words[2] + " " + words[3] } // x_yzt
                };
            } else {
                // les mots au-delà du troisième sont regroupés en un seul
                words = new String[] { words[0], words[1], words[2], StringUtils.join(words, " ", 3, words.length) };
                // After regrouping, the same three splits as for four words are produced, so no
                // grouping has more than two parts.
                permutations = new String[][] { { words[0] + " " + words[1], words[2] + " " + words[3] }, // xy_zt
                        { words[0] + " " + words[1] + " " + words[2], words[3] }, // xyz_t
                        { words[0], words[1] + " " + words[2] + " " + words[3] } // x_yzt
                };
            }
        }
        return permutations;
    }

    /**
     * Appends to b a condition over the two name columns and stores its LIKE values in params.
     * Without words it instead matches rows where either column is null.
     */
    public void appendNameSearchPermutations(StringBuilder b, String firstNameField, String lastNameField, String words[]) {
        if (b == null) {
            throw new NullPointerException("b");
        }
        if (firstNameField == null) {
            throw new NullPointerException("firstNameField");
        }
        if (lastNameField == null) {
            throw new NullPointerException("lastNameField");
        }

        String[][] permutations;
        if (words == null || words.length == 0) {
            appendSpace(b).append(" ( ").append(firstNameField).append(" is null or ");
            appendSpace(b).append(lastNameField).append(" is null ) ");
        } else if ((permutations = computeNameSearchPermutations(words)) != null && permutations.length > 0) {
            String[] outerSqls = new String[permutations.length];

            for (int i = 0; i < permutations.length; i++) {
                String[] innerSqls = new String[permutations[i].length];
                for (int j = 0; j < permutations[i].length; j++) {
                    String key = computePermutationKey(i, j);
                    // The convertNonAscii result is further stripped of any non-ASCII character,
                    // and the trailing % makes each part a prefix match.
                    String value = AsciiUtils.convertNonAscii(permutations[i][j]).replaceAll("[^\\p{ASCII}]", "") + "%";
                    params.put(key, value);

                    // A part matches when either column starts with it.
                    innerSqls[j] = new StringBuilder(50).append(" ( ").append(firstNameField).append(" like :").append(key).append(" or ")
                            .append(lastNameField).append(" like :").append(key).append(") ").toString();
                }
                // Parts of one grouping are joined with and; the groupings themselves are then
                // joined with or.
                outerSqls[i] = new StringBuilder(50).append(" (").append(StringUtils.join(innerSqls, " and ")).append(" )").toString();

            }
            // The trailing "and" lets further conditions follow; if it ends the where part,
            // assembly strips it.
            String query = new StringBuilder(50).append(" (").append(StringUtils.join(outerSqls, " or ")).append(" ) and").toString();
            b.append(query);
        }

    }

    /**
     * i and j stay below 3, so they add exactly two digits and the counter alone keeps keys
     * unique: i=0, j=1 on the third call gives "p013".
     */
    private String computePermutationKey(int i, int j) {
        permutationsCount++;
        return "p" + i + j + permutationsCount;
    }

}
