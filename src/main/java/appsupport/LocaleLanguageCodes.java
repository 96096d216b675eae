package appsupport;

import java.util.Locale;

/**
 * Maps between Locale and the app's own three-letter language codes. Several of these codes differ
 * from ISO 639-2 ("esp", "jap", "ned"), so don't resolve them through Locale APIs. Every code must
 * appear in toLocale and in both resource lookups.
 */
public class LocaleLanguageCodes {
	public String toLanguageCode(Locale locale){
		String languageCode;
		
    	// Earlier branches win. Matching mostly goes by getLanguage(), so the region is ignored,
    	// e.g. en_IN gives "eng" and pt_BR gives "por". Korean is the exception: only Locale.KOREA
    	// and Locale.KOREAN match, so Korean with any other region falls through to "eng".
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
	 * Inverse of toLanguageCode over the same code set. Any other code gives null, and a null code
	 * throws NullPointerException at the switch. The round trip is not exact: en_GB gives "eng",
	 * which gives Locale.US, and pt_BR comes back as pt_PT.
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
	 * Returns the label string resource for a code, or 0 for an unknown code. 0 is never a valid
	 * Android resource id, so callers should check for it.
	 */
	public int getLanguageLabelResId(final String languageIsoCode) {
		int languageLabelResId;
		switch(languageIsoCode) {
		case "rus":
			languageLabelResId = 2131296357;
			break;
		case "eng":
			languageLabelResId = 2131296333;
			break;
		case "ned":
			languageLabelResId = 2131296354;
			break;
		case "fra":
			languageLabelResId = 2131296337;
			break;
		case "deu":
			languageLabelResId = 2131296330;
			break;
		case "ita":
			languageLabelResId = 2131296344;
			break;
		case "esp":
			languageLabelResId = 2131296334;
			break;
		case "por":
			languageLabelResId = 2131296356;
			break;
		case "jap":
			languageLabelResId = 2131296345;
			break;
		case "kor":
			languageLabelResId = 2131296346;
			break;
		case "ara":
			languageLabelResId = 2131296316;
			break;
		case "sin":
			languageLabelResId = 2131296326;
			break;
		case "ind":
			languageLabelResId = 2131296342;
			break;
		case "tur":
			languageLabelResId = 2131296361;
			break;
		
		case "tha":
			languageLabelResId = 2131296360;
			break;
		case "heb":
			languageLabelResId = 2131296340;
			break;
		case "pol":
			languageLabelResId = 2131296355;
			break;
		case "swe":
			languageLabelResId = 2131296358;
			break;
		case "fil":
			languageLabelResId = 2131296336;
			break;
		
		default:
			languageLabelResId = 0;
		}
		return languageLabelResId;
	}
	
	/**
	 * Uses the same codes and the same 0 fallback as getLanguageLabelResId. A null code throws
	 * NullPointerException.
	 */
	public int getLanguageDescriptionResId(final String languageIsoCode) {
		int languageResId;
		switch(languageIsoCode) {
		case "rus":
			languageResId = 2131296724;
			break;
		case "eng":
			languageResId = 2131296704;
			break;
		case "ned":
			languageResId = 2131296721;
			break;
		case "fra":
			languageResId = 2131296708;
			break;
		case "deu":
			languageResId = 2131296702;
			break;
		case "ita":
			languageResId = 2131296714;
			break;
		case "esp":
			languageResId = 2131296705;
			break;
		case "por":
			languageResId = 2131296723;
			break;
		case "jap":
			languageResId = 2131296715;
			break;
		case "kor":
			languageResId = 2131296716;
			break;
		case "ara":
			languageResId = 2131296695;
			break;
		case "sin":
			languageResId = 2131296699;
			break;
		case "ind":
			languageResId = 2131296713;
			break;
		case "tur":
			languageResId = 2131296728;
			break;
		case "tha":
			languageResId = 2131296727;
			break;
		case "heb":
			languageResId = 2131296712;
			break;
		case "pol":
			languageResId = 2131296722;
			break;
		case "swe":
			languageResId = 2131296726;
			break;
		case "fil":
			languageResId = 2131296707;
			break;
		default:
			languageResId = 0;
		}
		return languageResId;
	}
		
}
