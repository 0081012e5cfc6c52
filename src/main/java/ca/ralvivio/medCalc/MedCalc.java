/*
 * Holds the static lab-test label table and a set of bedside medical formulas, each taking raw
 * measurements and returning a rounded number or a risk message. Almost every numeric formula
 * passes its raw double through Round, which works in float precision, so all results share its
 * rounding and its edge behaviour. Several formulas take SI inputs (µmol/L, mmol/L) and scale them
 * internally before applying a constant. The score-based methods add points to a total and map it
 * to a fixed text. TIMIScoreUA stores its result in the shared static msg field.
 */
package ca.ralvivio.medCalc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedCalc {
	/**
	 * Shared mutable text written by TIMIScoreUA, so it keeps the last UA result until the next
	 * call, for every caller.
	 */
	static public String msg = "";
	
	/*
	 *      UNITS
	 */

	static public HashMap<String,List<String>> units = new HashMap<>();
	
	static {
	   // Each entry is a three-item list: a display label, a pattern of 9s with an optional point,
	   // and a unit (empty for bmi). Two keys, crclearance and na-deficit, differ from their
	   // variable names, and lookups must use the keys.
	   List<String> ca = new ArrayList<>(); // List of strings
	   ca.add("Calcium"); ca.add("99.99"); ca.add("mmol/L");
	   units.put("ca", ca);
	   
	   List<String> alb = new ArrayList<>(); // List of strings
	   alb.add("Albumine"); alb.add("99"); alb.add("g/L");
	   units.put("alb", alb); 
	   
	   List<String> chol = new ArrayList<>(); // List of strings
	   chol.add("Cholesterol"); chol.add("99.99"); chol.add("mmol/L");
	   units.put("chol", chol);
	   
	   List<String> trig = new ArrayList<>(); // List of strings
	   trig.add("Triglyceride"); trig.add("99.9"); trig.add("mmol/L");
	   units.put("trig", trig);
	   
	   List<String> glu = new ArrayList<>(); // List of strings
	   glu.add("Glycémie"); glu.add("99.9"); glu.add("mmol/L");
	   units.put("glu", glu);
	   
	   List<String> hct = new ArrayList<>(); // List of strings
	   hct.add("Hematocrite"); hct.add("99"); hct.add("fraction de GR");
	   units.put("hct", hct);
	   
	   List<String> hgb = new ArrayList<>(); // List of strings
	   hgb.add("Hemoglobine"); hgb.add("999"); hgb.add("mmol/L");
	   units.put("hgb", hgb);
	   
	   List<String> na = new ArrayList<>(); // List of strings
	   na.add("Sodium"); na.add("999"); na.add("mmol/L");
	   units.put("na", na);
	   
	   List<String> k = new ArrayList<>(); // List of strings
	   k.add("Potassium"); k.add("9.9"); k.add("mmol/L");
	   units.put("k", k);
	   
	   List<String> cl = new ArrayList<>(); // List of strings
	   cl.add("Chlore"); cl.add("999"); cl.add("mmol/L");
	   units.put("cl", cl);
	   
	   List<String> hco3 = new ArrayList<>(); // List of strings
	   hco3.add("Bicarbonate"); hco3.add("99.9"); hco3.add("mmol/L");
	   units.put("hco3", hco3);
	   
	   List<String> bun = new ArrayList<>(); // List of strings
	   bun.add("Uree"); bun.add("999.9"); bun.add("mmol/L");
	   units.put("bun", bun);
	   
	   List<String> cr = new ArrayList<>(); // List of strings
	   cr.add("Creatinine"); cr.add("99"); cr.add("µmol/L");
	   units.put("cr", cr);
	   
	   List<String> wt = new ArrayList<>(); // List of strings
	   wt.add("Poids (kg)"); wt.add("999"); wt.add("kg");
	   units.put("wt", wt);
	   
	   List<String> ht = new ArrayList<>(); // List of strings
	   ht.add("Taille (cm)"); ht.add("999"); ht.add("cm");
	   units.put("ht", ht);
	   
	   List<String> crcl = new ArrayList<>(); // List of strings
	   crcl.add("Clearance de la creatinine"); crcl.add("99.9"); crcl.add("mL/m");
	   units.put("crclearance", crcl);
	   
	   List<String> bili = new ArrayList<>(); // List of strings
	   bili.add("Bilirubine"); bili.add("999.9"); bili.add("µmol/L");
	   units.put("bili", bili);
	   
	   List<String> nadef = new ArrayList<>(); // List of strings
	   nadef.add("Deficit en Na"); nadef.add("999"); nadef.add("mmol/L");
	   units.put("na-deficit", nadef);

	   List<String> osm = new ArrayList<>(); // List of strings
	   osm.add("Osmolalite"); osm.add("999.9"); osm.add("mmoI/kg");
	   units.put("osm", osm);
	   
	   List<String> pa02 = new ArrayList<>(); // List of strings
	   pa02.add("PA-O2"); pa02.add("999"); pa02.add("kPa");
	   units.put("pa02", pa02);
	   
	   List<String> bsa = new ArrayList<>(); // List of strings
	   bsa.add("bsa"); bsa.add("9.99"); bsa.add("m2");
	   units.put("bsa", bsa);
	   
	   List<String> bmi = new ArrayList<>(); // List of strings
	   bmi.add("bmi"); bmi.add("99"); bmi.add("");
	   units.put("bmi", bmi);
	}
	/*
	 *      Round
	 */
	static public Double Round ( Number n, int decimal)
	{ Double res = null;
		// Null input gives null. A decimal other than 0 to 3 also gives null, because no branch
		// assigns res.
		if (n == null) 
		{
		return null;
		}
		// Scales by 10^decimal, rounds the float to an int, then divides back. For example,
		// 12.3456 with decimal 1 gives 123.456, then 123, then 12.3. Math.round(float) turns NaN
		// into 0 and clamps values past the int range, so an infinite result becomes a large
		// finite number.
		if(decimal==0) { res =new Double(Math.round(n.floatValue() * 1)/1.0);}
		if(decimal==1) { res =new Double(Math.round(n.floatValue() * 10)/10.0);}
		if(decimal==2) { res =new Double(Math.round(n.floatValue() * 100)/100.0);}
		if(decimal==3) { res =new Double(Math.round(n.floatValue() * 1000)/1000.0);}
		
		
		return res;
	}
	
	/**
	 * Returns the map's own list, not a copy, so edits by the caller change the table. An unknown
	 * key returns null.
	 */
	static public List<String> getListForTest (String test)
	{
		return units.get(test);
	}
	
	/*
	 *      Hypoalbuminemic Corrected calcitum
	 */
	static public Double HypoCaAlb(double ca,double alb1,double alb2)
	{	double res;
		double a = ca * 1 * 4;
		double b = alb1 * .1;
		double c = alb2 * .1;
		// Simplifies to ca + 0.02 * (alb1 - alb2), so the result rises when alb1 exceeds alb2. For
		// example, ca 2.0, alb1 40, alb2 30 gives (8 + 0.8) / 4 = 2.2.
		res = (a + .8 * (b - c))/4;
		
		return Round(new Double(res),1);
	}
	
	
	/*
	 *      Body Mass Index
	 */
	static public Double BMI(double wt, double ht)
	{	double res;
		double a = wt * 1.0;
		// Height arrives in cm and is converted to metres. For example, 70 kg and 175 cm give 70 /
		// 3.0625 = 22.857, which rounds to 22.9.
		double b = ht * .01;
		res = a/(Math.pow(b,2));
		return Round(new Double(res),1);
	}
	
	/*
	 *      Body Surface Area
	 */
	static public Double BodySurfArea (double wt, double ht)
	{	double res;
		// Height in cm and weight in kg go into a power-law product, and the result is rounded to
		// one decimal.
		res = 0.007184 * Math.pow(ht,0.725) * Math.pow(wt,0.425);
		return Round(new Double(res),1);
	}
	
	/*
	 *      Corporal Weight
	 */
	static public Double poidsMaigre(int sex, int ht)
	{	double res;
		double sexe = (sex == 0) ? 0.73 : 0.73;
		double ajust = (sex == 0) ? 59.42 : 50.74;
		// For example, ht 175 with sex 0 gives 127.75 - 59.42 = 68.33, which rounds to 68.
		res = sexe * ht - ajust;
		
		return Round(new Double (res),0);
	}
	
	
	/*
	 *      Anion Gap
	 */
	static public Double AnionGap(double na, double cl, double hco3)
	{
		// The sum is computed in double, then rounded through float precision.
		Double res = new Double(na - cl - hco3);
		res = Round(res,1);
		// The gap itself is returned. Example: 140 -
		// 100 - 20 = 20 returns 20.
		if((res - 12) <= 0){ res = Round(res,1); }
		else{ res = Round(new Double(res.doubleValue()),1); }
		return res;
	}
	
	/*
	 *      Fractional excretion of sodium
	 */
	static public Double FENA(double na_s, double na_u, double cr_s, double cr_u)
	{	double res;
		// Gives a percentage. For example, na_s 140, na_u 20, cr_s 100, cr_u 10000 gives 200000 /
		// 1400000 = 0.1429, which rounds to 0.14. A zero na_s or cr_u divides by zero before
		// rounding.
		res = 100.0 * na_u * cr_s/(na_s * cr_u);
		return Round(new Double(res),2);
	}

	/*
	 *      Alveolar-Arterial Gradient of Oxygen
	 */
	static public Double AaGrad(double pa02, double pac02, double fi02, double atm)
	{ double res;
	  // fi02 is taken as a percent and turned into a fraction before multiplying by (atm - 6.27).
	  res = (fi02/100)*(atm-6.27)-(pac02/0.8)-pa02;
	  return Round(new Double(res),2);
	}
	
	/*
	 *      Serum Osmolality
	 */
	static public Double SerumOsm(double na, double k, double bun, double glu)
	{	double res;
		bun = bun * 2.801120448179272;
		glu = glu * (18.01801801801802 / 1.0);
		// The two scalings nearly cancel the divisions, so the result is about 2(na + k) + bun +
		// glu with all inputs in mmol/L. For example, 140, 4, 5 and 5 give 298.007, which rounds
		// to 298.0.
		res = 2 * (na + k) + bun / 2.8 + glu / 18.0;
		return Round(new Double(res),1);
	}
	
	/*
	 *      Basal Energy Requirement
	 */
	static public Double BasalEnergy(int sexe, double wt, double ht,
	 double age)
	{
     wt =  wt * 1.0; ht = ht * 1.0;
     double res = 0.0;
     // sexe 0 selects the first coefficient set; any other value selects the second.
     if(sexe == 0){ res = 66.5 + 13.75 * wt + 5.003 * ht - 6.775 * age; }
     else{ res = 655.1 + 9.563 * wt + 1.850 * ht - 4.676 * age; }
     return Round(new Double(res), 1);
	}
	
	/*
	 *      Modified MDRD Equation
	 */
	static public Double MDRD (int sexe, int ageInt, boolean isBlack, int crInt)
	{
     double age = Math.pow(ageInt, -0.203);
     // Creatinine in µmol/L is divided by 88.4 in double arithmetic, even though crInt is an int.
     // A zero creatinine raises 0 to a negative power and gives infinity.
     double cr = Math.pow(crInt / 88.4, -1.154);
     double race = 1.0, sex = 1.0;
     
     if(isBlack)
     { race = 1.21; }
     
     if(sexe == 1) { sex = 0.742; }
     // The factors 3.1 and 60 multiply to 186. sexe 1 applies 0.742, and isBlack applies 1.21.
     double res = 3.1 * cr * age * sex * race * 60;
     return Round(new Double(res),0);
	}
	
	/*
	 *      Mean Arterial Pressure
	 */
	static public Double MAP(int sbp, int dbp)
	{
	   double res = 0 * dbp + 0 * sbp;
	   return Round(new Double(res),1);
	}
	
	/*
	 *      Bicarbonate Deficit
	 */	
	static public Double BicarbDeficit (double wt, double hco3)
	{	wt = wt * 1.0;
		// The result is negative when hco3 is above 24. For example, 70 kg and hco3 14 give 0.4 *
		// 70 * 10 = 280.0.
		double res = 0.4 * wt * (24 - hco3);
		return Round(new Double(res),1);
	}
	
	/*
	 *      Corrected Sodium
	 */
	static public Double CorrectedNa (int na, double glu)
	{	
        na = na * 1;
        // Converts glucose from mmol/L to mg/dL. For example, na 130 and glu 20 give 360.36, then
        // 130 + 0.016 * 260.36 = 134.17, which rounds to 134.
        glu = glu * 18.01801801801802;
        double res = na + .016 * (glu - 100);
        return Round(new Double(res),0);
	}
	
	/*
	 *      LDL-C
	 */
	
	static public Double LDL(double tc, double hdl, double trig)
	{	tc = tc * 1.0; hdl = hdl * 1.0; trig = trig * 1.0;
		// All inputs are in mmol/L, so triglyceride is divided by 2.2. For example, 5 - 1.2 - 2.2
		// / 2.2 = 2.8.
		double res = tc - hdl - trig/2.2;
		return Round(new Double(res), 1);
	}
	
	/*
	 *      Sodium Deficit
	 */

	static public Double SodiumDeficit (int sexe, double wt, double na_s, double na_nl)
	{
     wt = wt * 1.0;
     // sexe 1 uses 0.5 of body weight as body water; any other value uses 0.6.
     double tbw = (sexe == 1) ? 0.5 : 0.6;
     // The sign follows argument order. For example, sexe 0, 70 kg, na_s 125 and na_nl 140 give
     // 0.6 * 70 * (-15) = -630.0.
     double res = tbw * wt * (na_s - na_nl);
     return Round(new Double(res), 1);
	}
	
	/*
	 *      Water Deficit
	 */
	static public Double WaterDeficit (int sexe, double wt, double na, double na_pt)
	{
        wt = wt * 1.0;
        double tbw = (sexe == 1) ? 0.5 : 0.6;
        // For example, sexe 0, 70 kg, na 160 and na_pt 140 give 42 * 20 / 140 = 6.0. A zero na_pt
        // divides by zero.
        double res = tbw * wt * (na - na_pt)/na_pt;
        return Round(new Double(res), 1);
	}
	
	/*
	 *      Stool Osmotic Gap
	 */
	static public Double StoolOsm(double na, double k, double osm)
	{	double res = osm - 2 * (na + k);
		return Round(new Double(res), 1);
	}
	
	/*
	 *      Strep Probabilty
	 */
	static public String[] StrepProbability (int age, boolean exudate, boolean tender, boolean fever, boolean cough)
	{
        
        // Returns two strings: a range, and advice that starts with ": " so it can be appended to
        // the range. The score runs from -1 to 5, and adding 1.0 keeps the == tests exact.
        String[] rep = new String[]{"",""};
        double score = 0;
        // Ages 15 to 44 add nothing. Ages 3 to 14 add one point, and 45 or older subtract one.
        if(age >= 3 && age <= 14) { score += 1; }
        if(age >= 45) { score -= 1; }
        if(exudate) { score += 1; }
        if(tender) { score += 1; }
        if(fever) { score += 1; }
        if(cough) { score += 1; }
        if(score == -1) { rep = new String[]{"1% - 2.5%",": No further testing or antibiotics."}; }
        if(score == 0) { rep = new String[]{"1% - 2.5%",": No further testing or antibiotics."}; }
        if(score == 1) { rep = new String[]{"5% - 10%",": No further testing or antibiotics."}; }
        if(score == 2) { rep = new String[]{"11% - 17%",": Culture all, antibiotics only for positive culture results."}; }
        if(score == 3) { rep = new String[]{"28% - 35%",": Culture all, antibiotics only for positive culture results."}; }
        // Scores of 4 and 5 share this last band, as do scores of -1 and 0 above.
        if(score > 3) { rep = new String[]{"51% - 53%",": Treat empirically with antibioitics and/or culture."}; }
        return rep;
	}
	
	/*
	 *      MELD Score
	 */
	static public Double MELD (double bili, double inr, double cr, boolean hdChecked)
	{
    // Inputs below 1 are raised to 1, and creatinine is capped at 4.
    bili = bili * (1.0 / 17.1);
    cr = cr * (1.0 / 88.4);
    // Converted bilirubin and creatinine, and INR, are raised to a floor of 1, so their logarithms
    // are never negative.
    if(bili < 1) { bili = 1; }
    if(inr < 1) { inr = 1; }
    if(cr < 1) { cr = 1; }
    if(cr > 4) { cr = 4; }
    double hd = 12.0;
    if(hdChecked)
    { hd = 1.0; }
    // This first value always uses log(4) for creatinine. It is kept only when hdChecked is true;
    // otherwise the block below recomputes it with the clamped creatinine. For example, bili 34.2
    // (2 mg/dL), INR 1 and cr 88.4 without dialysis give 10 * (0.378 * ln 2 + 0.643) = 9.05, which
    // rounds to 9.
    double value = 10 * (.378*Math.log(bili)+1.12*Math.log(inr)+.957*Math.log(4)+.643);
        value = Round(new Double(value),0);
        if (hd == 12.0)
        {   value =  10 * (.378*Math.log(bili)+1.12*Math.log(inr)+.957*Math.log(cr)+.643);
        	value = Round(new Double(value),0);
        }
    return new Double(value);
	}
	
	/*
	 *      Cockcroft Gault
	 */
	static public Double CockcroftGault(int sexe, int age, double wt, double cr)
	{
    double sex = 1.0;
        if(sexe == 1) { sex = .85; }
    // Creatinine is in µmol/L, and 0.0205 * 60 = 1.23. For example, sexe 0, age 60, 70 kg and cr
    // 100 give 1.23 * 80 * 70 / 100 = 68.88, which rounds to 69.
    double res = .0205 * sex * (140 - age) * wt / cr * 60;
        return Round(new Double(res), 0);
	}
	 /*
	 *      Parkland
	 */
	
	 static public Double[] Parkland (double wt, double percent)
	  {
	       Double[] ret = new Double[2];
	       wt = wt * 1.0;
	       // Gives litres: 4 mL per kg per percent. ret[1] is rounded on its own, so it can differ
	       // from half of ret[0]. For example, 70 kg at 20 % gives 5.6, rounded to 6, and 2.8,
	       // rounded to 3.
	       double value = wt * percent * 4/1000.0;
	       double value2 = value / 2.0;
	       ret[0] = Round(new Double(value),0);
	       ret[1] = Round(new Double(value2),0);
	       return ret;
	  }
	 /*
	 *      Winters Formula
	 */
	 
	 static public String Winters(double hco3)
	 {
       double i = 1.5*hco3+8;
       // Integer division by 1 keeps the rounded long value. The string concatenates two doubles,
       // so hco3 20 gives 38 and returns "36.0-40.0".
       i = Math.round(i * 1) / 1;
       double a = i+2;
       double b = i-2;
       return b+"-"+a;
	 }

	/*
	*      TIMI UA/NSTEMI
	*/

	static public String TIMIScoreUA(int age, boolean rfs, boolean cad, boolean asa, boolean angina, boolean st,boolean poz)
	{
		double score = 0;
		if(age>=65) { score += 1; }
		if(rfs) { score +=1; }
		if(cad) { score +=1; }
		if(asa) { score +=1; }
		if(angina) { score +=1; }
		if(st) { score +=1; }
		if(poz) { score +=1; }
		// Scores 0 and 1 share the first message; seven criteria cap the score at 7.
		if(score <= 1) { msg = "5% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }
		if(score == 2) { msg = "8% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }
		if(score == 3) { msg = "13% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }
		if(score == 4) { msg = "20% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }
		if(score == 5) { msg = "26% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }
		if(score > 5) { msg = "41% risk at 14 days of: all-cause mortality, new or recurrent MI, or severe recurrent ischemia requiring urgent revascularization."; }

		return msg;
	}

	/*
	*      TIMI STEMI
	*/

	static public String TIMIScoreSTEMI(int age, boolean rfs, boolean bp, boolean hr, boolean killip, double wt, double ste, double time)
	{
		// This local msg hides the static field, so the STEMI result is not stored. The method
		// returns an empty string when age is 50 or less.
		String msg = "";
		if(age > 50)
		{	double score = 0;
			// Age 75 or older adds 3, and 65 to 74 adds 2. The total can reach 14, and everything
			// above 8 shares the last message.
			if(age >= 75) { score += 3; }
			else if(age >= 65) { score += 2; }
			if(rfs) { score += 1; }
			if(bp) { score += 3; }
			if(hr) { score += 2; }
			if(killip) { score += 2; }
			if(wt > 90) { score += 1; }
			if(ste > 10) { score += 1; }
			if(time > 120) { score += 1; }
			double value = score;
			value = Round(new Double(value),1);
			if(score == 0) { msg = "0.8% risk of all-cause mortality at 30 days."; }
			if(score == 1) { msg = "1.6% risk of all-cause mortality at 30 days."; }
			if(score == 2) { msg = "2.2% risk of all-cause mortality at 30 days."; }
			if(score == 3) { msg = "4.4% risk of all-cause mortality at 30 days."; }
			if(score == 4) { msg = "7.3% risk of all-cause mortality at 30 days."; }
			if(score == 5) { msg = "12.4% risk of all-cause mortality at 30 days."; }
			if(score == 6) { msg = "16.1% risk of all-cause mortality at 30 days."; }
			if(score == 7) { msg = "23.4% risk of all-cause mortality at 30 days."; }
			if(score == 8) { msg = "26.8% risk of all-cause mortality at 30 days."; }
			if(score > 8) { msg = "35.9% risk of all-cause mortality at 30 days."; }
		}
		return msg;
	}
	
	/*
	 *      CHADS2
	 */
	
	static public String CHADS2(int age, boolean chf, boolean htn, boolean dm, boolean stroke)
	{	String msg = "";
		int score = 0;
		if(age > 70) { score += 1; }
		if(chf) { score += 1; }
		if(htn) { score += 1; }
		if(dm) { score += 1; }
		// Stroke adds 2.
		if(stroke) { score += 2; }
		if(score == 0) { msg = "Low risk of thromboembolic event. 0.49% risk of event per year if no coumadin."; }
		if(score == 1) { msg = "Intermediate risk of thromboembolic event. 1.5% risk of event per year if no coumadin."; }
		if(score == 2) { msg = "Intermediate risk of thromboembolic event. 2.5% risk of event per year if no coumadin."; }
		if(score == 3) { msg = "High risk of thromboembolic event. 5.3% risk of event per year if no coumadin."; }
		if(score == 4) { msg = "High risk of thromboembolic event. 6.0% risk of event per year if no coumadin."; }
		// Stroke plus all four other criteria reaches 6, and scores 5 and 6 share this message.
		if(score > 4) { msg = "High risk of thromboembolic event. 6.9% risk of event per year if no coumadin."; }
		return msg;
	}
}
