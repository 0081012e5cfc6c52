package ca.ralvivio.ofys.util.date;

/**
 * The date helpers of {@link ca.ralvivio.util1.date.DateUtil}, under this
 * package's name.
 */
public class DateUtil extends ca.ralvivio.util1.date.DateUtil {
}
