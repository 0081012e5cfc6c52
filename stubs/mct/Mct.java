// Stand-in for MCT.exe, NB Medicare's claims transmission program, run by the script MCT.exe beside
// it (java Mct.java FOLDER_OF_THE_SCRIPT allowentries). It reads the CLAIMS file that the NB billing
// view (BillingView.writeClaimsFile) wrote in its inbox and writes there the MESSAGE NB Medicare
// answers: for each batch a header line with the claim count and fee total of the batch header and
// those accepted for payment, the date of the answer and the batch status codes (the counts and
// totals of the header checked against the claims in the file), then one line per
// claim with its number, the value in question and its claim status code (0 when accepted). The
// layouts are those that BillingView writes and reads (Billing's offsets); the status codes are the
// positions in BillingNBReportRenderer's tables. The inbox (the real program's registry value
// "Inbox") is the line of the file "inbox" beside the script, else ~/.medoffice/billingNB.
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mct {

	private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMuuuu").withResolverStyle(ResolverStyle.STRICT);

	public static void main(String[] args) throws Exception {
		File inbox = new File(System.getProperty("user.home"), ".medoffice/billingNB");
		File setting = new File(args[0], "inbox");
		if (setting.exists())
			inbox = new File(Files.readAllLines(setting.toPath()).get(0).trim());
		File claims = new File(inbox, "CLAIMS");
		if (!claims.exists()) {
			System.err.println("MCT: no CLAIMS in " + inbox);
			System.exit(1);
		}
		// read as the program wrote it (FileWriter, the platform's charset)
		List<String> lines = Files.readAllLines(claims.toPath(), Charset.defaultCharset());
		StringBuilder message = new StringBuilder();
		List<String> batch = null;
		for (String line : lines) {
			if (isHeader(line)) {
				if (batch != null)
					answer(batch, message);
				batch = new ArrayList<String>();
			}
			if (batch != null && !line.isBlank())
				batch.add(line);
		}
		if (batch != null)
			answer(batch, message);
		Files.write(new File(inbox, "MESSAGE").toPath(), message.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A batch header: practitioner, date, claim count and fee total, 23 digits (31 in the new layout). */
	private static boolean isHeader(String line) {
		return (line.length() == 23 || line.length() == 31) && line.chars().allMatch(Character::isDigit);
	}

	private static void answer(List<String> batch, StringBuilder message) {
		String header = batch.get(0);
		boolean newLayout = header.length() == 31;
		int code = newLayout ? 9 : 5, count = newLayout ? 6 : 4, total = newLayout ? 8 : 6;
		String practitioner = header.substring(0, code);
		String date = header.substring(code, code + 8);
		String claimCount = header.substring(code + 8, code + 8 + count);
		String feeTotal = header.substring(code + 8 + count);
		LocalDate today = LocalDate.now();

		List<String> results = new ArrayList<String>();
		List<String> status = new ArrayList<String>();
		int received = 0;
		int fees = 0;
		int accepted = 0;
		int payable = 0;
		for (String claim : batch.subList(1, batch.size())) {
			received++;
			// the claim number (the billing's, 5 digits, 3 out of province in the old layout)
			// follows its prefix, "5" or "3" and the practitioner's billing number
			boolean nb = true;
			Map<String, int[]> fields = layout(newLayout, nb, 0);
			int id = claim.length() - fields.get("end")[0];
			if (id > 16) {
				nb = false;
				fields = layout(newLayout, nb, 0);
				id = claim.length() - fields.get("end")[0];
			}
			int digits = newLayout || nb ? 5 : 3;
			if (id < digits || id > 16) {
				add(status, "12");
				continue;
			}
			fields = layout(newLayout, nb, id);
			String fee = field(claim, fields, "fee");
			if (digits(fee))
				fees += Integer.parseInt(fee);
			String number = field(claim, fields, "claim");
			number = number.substring(Math.max(0, number.length() - digits));
			String[] fault = fault(claim, fields, nb, number, today);
			if (fault == null) {
				accepted++;
				payable += Integer.parseInt(fee);
			}
			results.add(pad(number, 9) + pad(fault == null ? "" : fault[1], 40) + (fault == null ? "00" : fault[0]));
		}
		if (!digits(practitioner) || Long.parseLong(practitioner) == 0)
			add(status, "05");
		LocalDate batchDate = date(date);
		if (batchDate == null)
			add(status, "06");
		else if (!batchDate.equals(today))
			add(status, "07");
		if (!digits(claimCount))
			add(status, "08");
		else if (Integer.parseInt(claimCount) != received)
			add(status, "09");
		if (!digits(feeTotal))
			add(status, "10");
		else if (Integer.parseInt(feeTotal) != fees)
			add(status, "11");
		if (status.isEmpty())
			status.add("01");

		StringBuilder codes = new StringBuilder();
		for (String s : status)
			codes.append(s);
		while (codes.length() < 14)
			codes.append("00");
		message.append('H').append(practitioner).append(date).append(claimCount).append(feeTotal)
				.append(zeros(accepted, count)).append(zeros(payable, total))
				.append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMuuuuHHmmss")))
				.append(codes, 0, 14).append("\r\n");
		for (String result : results)
			message.append(result).append("\r\n");
	}

	/**
	 * The first fault the status table names that the claim shows, as {two-digit code, value in
	 * question}; null for an accepted claim.
	 */
	private static String[] fault(String claim, Map<String, int[]> fields, boolean nb, String number, LocalDate today) {
		if (!digits(number))
			return new String[] { "01", number };
		String id = field(claim, fields, "claim");
		if (nb && !id.startsWith("5"))
			return new String[] { "11", id };
		if (number.endsWith("0"))
			return new String[] { "12", number };
		String patient = field(claim, fields, "patient");
		if (patient.replace("0", "").isBlank() || (nb && !digits(patient)))
			return new String[] { "02", patient };
		String birth = field(claim, fields, "birth");
		if (date(birth) == null || date(birth).isAfter(today))
			return new String[] { "03", birth };
		String sex = field(claim, fields, "sex");
		if ("1234".indexOf(sex) < 0)
			return new String[] { "04", sex };
		String serviceDate = field(claim, fields, "service date");
		LocalDate service = date(serviceDate);
		if (service == null)
			return new String[] { "06", serviceDate };
		if (service.isAfter(today))
			return new String[] { "36", serviceDate };
		if (service.isBefore(today.minusDays(92)))
			return new String[] { "14", serviceDate };
		String services = field(claim, fields, "services");
		if (!digits(services) || Integer.parseInt(services) == 0)
			return new String[] { "07", services };
		String code = field(claim, fields, "service");
		if (code.replace("0", "").isBlank())
			return new String[] { "08", code };
		if (field(claim, fields, "diagnostic").isBlank())
			return new String[] { "09", "" };
		String fee = field(claim, fields, "fee");
		if (!digits(fee) || Integer.parseInt(fee) == 0)
			return new String[] { "10", fee };
		for (String[] numeric : new String[][] { { "anaesthesia", "16" }, { "referring", "19" }, { "role", "21" }, { "group", "28" } }) {
			String value = field(claim, fields, numeric[0]);
			if (!digits(value))
				return new String[] { numeric[1], value };
		}
		// a date left at zeros is not given; codes: not numeric, not a date, out of order
		String[][] dates = { { "last day", "24", "27", "26" }, { "admission", "30", "31", "32" }, { "discharge", "33", "34", "35" } };
		for (String[] d : dates) {
			String value = field(claim, fields, d[0]);
			if (!digits(value))
				return new String[] { d[1], value };
			if (Long.parseLong(value) != 0) {
				LocalDate given = date(value);
				if (given == null)
					return new String[] { d[2], value };
				if (d[0].equals("admission") ? given.isAfter(service) : given.isBefore(service))
					return new String[] { d[3], value };
			}
		}
		return null;
	}

	/**
	 * The fields of a claim line in the order BillingView.getClaimString writes them, as {begin,
	 * end}; the claim (prefix and number) is id characters.
	 */
	private static Map<String, int[]> layout(boolean newLayout, boolean nb, int id) {
		Object[] widths = { "claim", id, "anaesthesia", 4, "history", nb ? 1 : 0,
				"referring", newLayout ? 9 : 5, "patient", nb ? 9 : 12, "birth", 8, "sex", 1,
				"location", newLayout ? 2 : 1, "service date", 8, "services", newLayout ? 4 : 2,
				"service", newLayout ? 6 : 4, "diagnostic", newLayout ? 50 : 40, "description", newLayout ? 60 : 40,
				"role", 1, "fee", 4, "premium", newLayout ? 4 : 1, "last day", 8, "group", newLayout ? 9 : 5,
				"site", newLayout ? 4 : 3, "admission", 8, "discharge", 8, "names", nb ? 0 : 30,
				"new layout", newLayout ? 117 : 0, "end", 0 };
		Map<String, int[]> fields = new LinkedHashMap<String, int[]>();
		int at = 0;
		for (int i = 0; i < widths.length; i += 2) {
			int width = (Integer) widths[i + 1];
			fields.put((String) widths[i], new int[] { at, at + width });
			at += width;
		}
		return fields;
	}

	private static String field(String line, Map<String, int[]> fields, String name) {
		int[] at = fields.get(name);
		return line.substring(at[0], at[1]).trim();
	}

	private static void add(List<String> status, String code) {
		if (!status.contains(code) && status.size() < 7)
			status.add(code);
	}

	private static boolean digits(String value) {
		return !value.isEmpty() && value.chars().allMatch(Character::isDigit);
	}

	private static LocalDate date(String ddmmyyyy) {
		try {
			return LocalDate.parse(ddmmyyyy, DDMMYYYY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String pad(String value, int width) {
		return value.length() >= width ? value.substring(0, width) : String.format("%-" + width + "s", value);
	}

	private static String zeros(int value, int width) {
		String s = String.valueOf(value);
		while (s.length() < width)
			s = "0" + s;
		return s.substring(s.length() - width);
	}
}
