package helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MyValidators {
	
   // tests whether a date-string (dd/MM/yyyy format) is valid
    public boolean validDate(String datestr) {
    	boolean isValid;

        // Returns false when parse throws a ParseException; strict parsing refuses a month past
        // 12 or a day past the month's end.
        SimpleDateFormat format =
                new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
        	format.parse(datestr);
        	isValid = true;
        }
        catch(ParseException e) {
    	    isValid = false;
        }
        return isValid;
     }
}
