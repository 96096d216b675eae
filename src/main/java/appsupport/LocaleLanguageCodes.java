/*
 * Converts between Java Locales and three-letter app language codes, and maps each code to two
 * view resource ids. toLanguageCode turns a device locale into a code. toLocale,
 * getLanguageLabelResId and getLanguageDescriptionResId accept the same 19 codes that
 * toLanguageCode can return, so any code it produces is recognized by the other three methods.
 * Adding a language means adding a branch to toLanguageCode and a case to each of the three
 * switches.
 */
package appsupport;

import java.util.Locale;

import jalrotec.video.crossword.R;

public class LocaleLanguageCodes {
	/**
	 * The branches are tested in order and the first match wins. Most checks compare only the
	 * language part, so the country is ignored: en_AU gives "eng" and pt_BR gives "por". Any
	 * language without a branch also falls back to "eng"; for example, Greek ("el") gives "eng".
	 */
	public String toLanguageCode(Locale locale){
		String languageCode;
		
    	// The language test at the end of this condition already matches every English locale,
    	// including the listed constants.
    	if (locale.equals(Locale.ENGLISH) || 
    		locale.equals(Locale.CANADA) || 
    		locale.equals(Locale.UK) || 
    		locale.equals(Locale.US) || 
    		locale.getLanguage().equalsIgnoreCase("en")){
    		languageCode = "eng";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("ru")){
    		languageCode = "rus";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("es")){
    		languageCode = "esp";
    	}
    	else if (locale.equals(Locale.CANADA_FRENCH) || 
    			 locale.equals(Locale.FRANCE) || 
    			 locale.equals(Locale.FRENCH) || 
    			 locale.getLanguage().equalsIgnoreCase("fr")){
    		languageCode = "fra";
    	}
    	else if (locale.equals(Locale.GERMANY) || 
       			 locale.equals(Locale.GERMAN) || 
       			 locale.getLanguage().equalsIgnoreCase("de")){
    		languageCode = "deu";
    	}
    	
    	else if (locale.equals(Locale.ITALY) || 
      			 locale.equals(Locale.ITALIAN) || 
      			 locale.getLanguage().equalsIgnoreCase("it")){
    		languageCode = "ita";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("pt")){
    		languageCode = "por";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("ja")){
    		languageCode = "jap";
    	}
    	else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)){
    		languageCode = "kor";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("ar")){
    		languageCode = "ara";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("zh")){
    		languageCode = "sin";
    	}	
    	else if (locale.getLanguage().equalsIgnoreCase("id") ||
    			 locale.getLanguage().equalsIgnoreCase("in")){
    		languageCode = "ind";
    	}	
    	else if (locale.getLanguage().equalsIgnoreCase("tr")){
    		languageCode = "tur";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("nl")){
    		languageCode = "ned";
    	}	
    	else if (locale.getLanguage().equalsIgnoreCase("pl")){
    		languageCode = "pol";
    	}	
    	else if (locale.getLanguage().equalsIgnoreCase("sv")){
    		languageCode = "swe";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("he") ||
    			 locale.getLanguage().equalsIgnoreCase("iw")){
    		languageCode = "heb";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("th")){
    		languageCode = "tha";
    	}
    	else if (locale.getLanguage().equalsIgnoreCase("fil")){
    		languageCode = "fil";
    	}
    	else{
    		languageCode = "eng";
    	}
    	return languageCode;
	}
	
	/**
	 * Each code maps back to one fixed locale with a default country, so the region is lost on a
	 * round trip: pt_BR gives "por", which comes back as pt_PT, and en_GB gives "eng", which comes
	 * back as Locale.US. An unknown code returns null. A null argument throws NullPointerException
	 * because the switch is on a String.
	 */
	public Locale toLocale(final String languageIsoCode) {
		final Locale locale;
		switch(languageIsoCode) {
		case "rus":
			locale = new Locale("ru", "RU");
			break;
		case "eng":
			locale = Locale.US;
			break;
		case "ned":
			locale = new Locale("nl", "NL");
			break;
		case "fra":
			locale = Locale.FRANCE;
			break;
		case "deu":
			locale = Locale.GERMANY;
			break;
		case "ita":
			locale = Locale.ITALY;
			break;
		case "esp":
			locale =  new Locale("es", "ES");
			break;
		case "por":
			locale =  new Locale("pt", "PT");
			break;
		case "jap":
			locale = Locale.JAPAN;
			break;
		case "kor":
			locale = Locale.KOREA;
			break;
		case "ara":
			locale = new Locale("ar", "SA");
			break;
		case "sin":
			locale = Locale.CHINA;
			break;
		case "ind":
			locale = new Locale("id", "ID");
			break;
		case "tur":
			locale = new Locale("tr", "TR");
			break;
		
		case "tha":
			locale = new Locale("th", "TH");
			break;
		case "heb":
			locale = new Locale("he", "IL");
			break;
		case "pol":
			locale = new Locale("pl", "PL");
			break;
		case "swe":
			locale = new Locale("sv", "SE");
			break;
		case "fil":
			locale = new Locale("fil", "PH");
			break;
		
		default:
			locale = null;
		}
		return locale;
	}
	
	/**
	 * Returns the R.id.opt_* id for the code, or 0 for an unknown code. Android never assigns 0 as
	 * a resource id, so callers must check for 0 before using the result.
	 */
	public int getLanguageLabelResId(final String languageIsoCode) {
		int languageLabelResId;
		switch(languageIsoCode) {
		case "rus":
			languageLabelResId = R.id.opt_rus;
			break;
		case "eng":
			languageLabelResId = R.id.opt_eng;
			break;
		case "ned":
			languageLabelResId = R.id.opt_ned;
			break;
		case "fra":
			languageLabelResId = R.id.opt_fra;
			break;
		case "deu":
			languageLabelResId = R.id.opt_deu;
			break;
		case "ita":
			languageLabelResId = R.id.opt_ita;
			break;
		case "esp":
			languageLabelResId = R.id.opt_esp;
			break;
		case "por":
			languageLabelResId = R.id.opt_por;
			break;
		case "jap":
			languageLabelResId = R.id.opt_jap;
			break;
		case "kor":
			languageLabelResId = R.id.opt_kor;
			break;
		case "ara":
			languageLabelResId = R.id.opt_ara;
			break;
		case "sin":
			languageLabelResId = R.id.opt_sin;
			break;
		case "ind":
			languageLabelResId = R.id.opt_ind;
			break;
		case "tur":
			languageLabelResId = R.id.opt_tur;
			break;
		
		case "tha":
			languageLabelResId = R.id.opt_tha;
			break;
		case "heb":
			languageLabelResId = R.id.opt_heb;
			break;
		case "pol":
			languageLabelResId = R.id.opt_pol;
			break;
		case "swe":
			languageLabelResId = R.id.opt_swe;
			break;
		case "fil":
			languageLabelResId = R.id.opt_fil;
			break;
		
		default:
			languageLabelResId = 0;
		}
		return languageLabelResId;
	}
	
	/**
	 * Same code set as getLanguageLabelResId, but returns the R.id.nav_* id; 0 again means the
	 * code was not recognized.
	 */
	public int getLanguageDescriptionResId(final String languageIsoCode) {
		int languageResId;
		switch(languageIsoCode) {
		case "rus":
			languageResId = R.id.nav_rus;
			break;
		case "eng":
			languageResId = R.id.nav_eng;
			break;
		case "ned":
			languageResId = R.id.nav_ned;
			break;
		case "fra":
			languageResId = R.id.nav_fra;
			break;
		case "deu":
			languageResId = R.id.nav_deu;
			break;
		case "ita":
			languageResId = R.id.nav_ita;
			break;
		case "esp":
			languageResId = R.id.nav_esp;
			break;
		case "por":
			languageResId = R.id.nav_por;
			break;
		case "jap":
			languageResId = R.id.nav_jap;
			break;
		case "kor":
			languageResId = R.id.nav_kor;
			break;
		case "ara":
			languageResId = R.id.nav_ara;
			break;
		case "sin":
			languageResId = R.id.nav_sin;
			break;
		case "ind":
			languageResId = R.id.nav_ind;
			break;
		case "tur":
			languageResId = R.id.nav_tur;
			break;
		case "tha":
			languageResId = R.id.nav_tha;
			break;
		case "heb":
			languageResId = R.id.nav_heb;
			break;
		case "pol":
			languageResId = R.id.nav_pol;
			break;
		case "swe":
			languageResId = R.id.nav_swe;
			break;
		case "fil":
			languageResId = R.id.nav_fil;
			break;
		default:
			languageResId = 0;
		}
		return languageResId;
	}
		
}
