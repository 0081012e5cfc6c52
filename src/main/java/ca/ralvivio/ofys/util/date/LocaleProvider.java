package ca.ralvivio.ofys.util.date;

/**
 * The locale of {@link ca.ralvivio.util1.date.LocaleProvider}, under this
 * package's name.
 */
public class LocaleProvider extends ca.ralvivio.util1.date.LocaleProvider {
}
