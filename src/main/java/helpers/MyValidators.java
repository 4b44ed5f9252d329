package helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MyValidators {
	
   // tests whether a date-string (dd/mm/yyyy format) is valid
    public boolean validDate(String datestr) {
    	boolean isValid;

        // Returns false only when parse throws a ParseException.
        SimpleDateFormat format =
                new SimpleDateFormat("dd/mm/yyyy");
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
