package ca.ralvivio.ofys.util;

/**
 * The string helpers of {@link ca.ralvivio.util1.StringUtils}, under this
 * package's name.
 */
public class StringUtils extends ca.ralvivio.util1.StringUtils {
}
