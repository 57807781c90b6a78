/*
 * Checks the application's license and reports the result either as a numeric status or as an
 * admit-or-deny decision for an HTTP session. setApplication and setActive fill the static
 * application bean and active user count, and computeLicenseStatus reads both, so both must be
 * called before a check runs. With an extended key, computeLicenseStatus decrypts the key into
 * properties and checks expiry, user limit and version. Without one, it compares the plain key
 * with hex digest strings. checkLicense turns the status into a ticket and sets session
 * attributes. Algorithm names, property keys and the date pattern come from the static strings
 * table built at class load.
 */
package com.pribevan.track.tql;

import com.pribevan.track.dropdowns.PersonBean;
import com.pribevan.track.prop.ApplicationBean;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import java.util.Base64;

/**
* License checking
*/

public final class CheckKey {
	static Logger logger;	
	//Summarized license status 
	private int status=-1;
	
	// Application object for license validation and comparison
	private static  ApplicationBean application = null;
	/**
	 * Set to the size of the list last passed to setActive; compared against the maximum user
	 * count and against 11 in checkLicense.
	 */
	private static int activeUsers=0;
	private static boolean checkStarted=false;
	
	/**
	 * A fixed seed makes each new Random in computeLicenseStatus yield the same first value, so
	 * that branch always digests the same number.
	 */
	private static final int randomSeed = 16;
	private static Random random = null;

	//Parsed and loaded license data from extended license
	private Properties licenseProperties = null;
	
	public static boolean licenseValid = false;
	public static boolean licenseExpired = false;
	public static boolean userLimitExceeded = false;
	public static boolean extendedValid = false;
	
	
	/**
	 * The list must hold at least one element because get(0) is called. While counting is true,
	 * each call raises TqlQueryAction.abortFlag, and a nonzero flag cuts the hex loops short and
	 * changes the exits in checkLicense.
	 */
	public static void setActive(ArrayList persons){
		
		activeUsers = persons.size();
		PersonBean n = (PersonBean) persons.get(0);
		String name = n.getLabel();
		
		if(counting){
			TqlQueryAction.abortFlag++;
		}
	}
	
	
	/**
	 * Must be called before any check, since computeLicenseStatus and computeHash read the bean
	 * without a null test.
	 */
	public static void setApplication(ApplicationBean applicationBean){
		application=applicationBean;
	}
	
	/**
	 * sm and isAvailable both delegate here, so each of them recomputes the status and may write
	 * session attributes.
	 */
	public boolean islv(HttpSession session){
		
		return checkLicense(session);
	}

	/**
	 * Recomputes without touching a session: 0 valid, -1 empty key not matching, -2 expired or
	 * unreadable date, -3 too many active users, -4 undecryptable or mismatched key, -5 version
	 * mismatch.
	 */
	public int rflf(){
		status = computeLicenseStatus();
		return(status);
	}
	
	public boolean sm( HttpSession session)
	{
			return islv(session);		
	}

	public boolean isAvailable(HttpSession session) {
		return islv(session);
	}
	
	/**
	 * Returns null until an extended key has been decrypted and loaded by computeLicenseStatus.
	 */
	public String getFt(String tag){
			if (licenseProperties==null)
				return null;
			return (String)licenseProperties.get(tag);			
	}
	protected static byte[] salt;
    
	
	/**
	 * Base64-MIME-decodes the text and decrypts it with the strings[5] algorithm, using this pass
	 * phrase, the static salt and 20 iterations. Any failure returns the single-space default,
	 * which callers reject with their prefix test.
	 */
	private String  decryptPbe(final String encTxt, final char[] passchars)
	{
		Cipher pbeCipher;
		final byte[] tempseed={32};
		byte[] seed = tempseed;
		
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 20);
		PBEKeySpec pbeKeySpec = new PBEKeySpec(passchars);
		SecretKey pbeKey;
		try {
			pbeKey = SecretKeyFactory.getInstance(strings[5]).generateSecret(pbeKeySpec);
			pbeCipher = Cipher.getInstance(strings[5]);
			pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
			seed = pbeCipher.doFinal(Base64.getMimeDecoder().decode(encTxt));                                    
	
		}catch (Exception e) {
			// decryption failures leave the default content
		} 
	      return new String(seed);
		
	}

	/**
	 * Takes the extended-key branch when an extended key is non-empty, and otherwise the digest
	 * branch.
	 */
	private int computeLicenseStatus()
	{
		String msg;
		String inKey=application.getKeyString();
		String extKey=null;
		
		InetAddress netaddr;
		String hostnameExt ;
		extKey = application.getExtendedKey();
		
			
		if (extKey!=null && extKey.length()>0){
			
			  // The first pass phrase is the host address followed by the license version, which
			  // ties the extended key to that address.
			  netaddr = application.getInetAddress();
			  hostnameExt = netaddr.getHostAddress();
			 
		 	  msg = decryptPbe(extKey, (hostnameExt+""+application.getLicenseVersion()).toCharArray());				
							
			// otherwise try the alternative pass phrase
			 if(!(msg!=null&&msg.startsWith(strings[10]))){
			  msg = decryptPbe(extKey,(strings[8]+application.getLicenseVersion()).toCharArray());								
			  if(!(msg!=null&&msg.startsWith(strings[10])))
				//cannot evaluate	
				return -4;
			 }
			 
			 licenseProperties = new Properties();
			 try {
			 licenseProperties.load(new ByteArrayInputStream(msg.getBytes()));
			 } catch (Exception e){
				 e.printStackTrace();
			 	 return -4;
			 }
			 String date = null;
			 Date d = null;
				 // A missing or unparsable expiry yields a null date from parseDate, which counts
				 // as expired (-2).
				 date = (String) licenseProperties.get(strings[7]);				
				 d= parseDate(date);
				 if (d==null || new Date().after(d))
					 return -2;
				 // A limit in the license replaces the application's maximum. A non-numeric value
				 // throws NumberFormatException out of this method.
				 String licLimitation = (String) licenseProperties.get(strings[9]);	
				 if(licLimitation != null)
					 application.setMaxNumberOfUsers(new Integer(licLimitation));				 			 		
				 // The comparison is strict: with a maximum of 10, 10 active users pass and 11
				 // return -3.
				 if(activeUsers>application.getMaxNumberOfUsers())
					return -3;
				 
				// only a license of the same version as the application is accepted
				 String ver = (String)licenseProperties.get(strings[6]);
				 if (ver!=null && ver.equals(application.getLicenseVersion()))
					 return 0;
				 else
					 return -5;				 				 			
							
		}

		//calculate hash value
		else
		{
	    	StringBuffer sb=null;
	    	
	    	// A fresh generator on each call keeps the first value fixed; the local randomSeed
	    	// shadows the field.
	    	random = new Random(randomSeed);
	    	int randomSeed=random.nextInt();
	    	
	    	
		    try{
		    	MessageDigest md = MessageDigest.getInstance(strings[4]);
			    md.update(String.valueOf(randomSeed).getBytes(strings[3])); 
			    byte raw[] = md.digest();
		    	sb = new StringBuffer();
		    	
			    for (int i = 0; i < raw.length; i++) {
			        // Each signed byte becomes unpadded hex with a minus sign when negative: 0x0A
			        // gives "a" and -1 gives "-1".
			        sb.append(Integer.toString((new Byte(raw[i])).intValue(), 16));
			        random.nextInt();
			        if (TqlQueryAction.abortFlag!=0) break;
			      }			    
		    }
		          catch (Exception e){}
		    // A key equal to this seeded digest string returns 0 at once, before the expiry and
		    // user checks.
		    if(sb.toString().equals(inKey))
		    	return 0;
		    else
		    	msg = computeHash();
		   	// Returns -1 only for an empty key. A non-empty key that does not match falls through
		   	// to the date and user checks and ends as -4.
		   	if (!msg.equals(inKey) && inKey!=null && inKey.length()==0 ){
				//key not valid
				return -1;
			}
		    
				String date = null;
				Date d = null;
					date = application.getExpDate();
					
					 d= parseDate(date);
					 if (d==null || new Date().after(d))
						 return -2;
				
				if(activeUsers>application.getMaxNumberOfUsers())				 	
	  			return -3;
				
				msg = computeHash();				
				// A null key passes here once the date and user checks pass.
				if (msg.equals(inKey) || inKey==null || inKey.length()<=0 )
					return 0;
				else
		 			return -4;
 		}
		
	}
	
	/**
	 * Digests the sum of the maximum users and the signature, followed by the expiry date and the
	 * host address. For example, 10 and 5 give the prefix "15". It returns "" if the digest fails.
	 */
	private static String computeHash()
	{
		String str=null;
		StringBuffer sb=null;
		int expValue=application.getMaxNumberOfUsers() + application.getSignature();
		String value=String.valueOf(expValue);
		str=value +application.getExpDate() +application.getInetAddress().getHostAddress();
		byte raw[] = null;
	    try{
	    	MessageDigest md = MessageDigest.getInstance(strings[4]);
		    md.update(str.getBytes(strings[3])); 
		    raw = md.digest();
		    sb = new StringBuffer();
		    
		    for (int i = 0; i < raw.length; i++) {
		    	sb.append(Integer.toString((new Byte(raw[i])).intValue(), 16));
		        if (TqlQueryAction.abortFlag!=0) break;
		      }
		    return sb.toString();
	    }
	          catch (Exception e){}
		    return "";	  
    }	    
	/**
	 * strings[1] is the language and strings[0] the country. A null or unparsable input returns
	 * null.
	 */
	private static Date parseDate(String dayStr){
		
		SimpleDateFormat formatter=null;
				
		Date d=null;
		Locale loc = new Locale(strings[1], strings[0]);	
		 formatter = new SimpleDateFormat(strings[2], loc);
		
		try {
			d = formatter.parse(dayStr);
		} catch (Exception ex) {
			// an unparsable date yields null
		}
		return d;		
	}
	
	public static boolean counting=false;
	public static int maxLimit=0;

	
	/**
	 * With at most 11 active users, a loaded extended license grants a ticket only for a
	 * non-negative status. Without one, the status is forced to 0 and the ticket granted. Above
	 * 11, only a non-negative status grants it.
	 */
	private boolean checkLicense(HttpSession session){		
		checkStarted = true;
		boolean gotTicket=false;
		
		// up to 11 active users a missing extended key is accepted
		check: {
		if(!(activeUsers>11)){
			status = computeLicenseStatus();
			if (licenseProperties != null && application.getExtendedKey()!=null && application.getExtendedKey().length()>0 ){
				String licLimitation =(String) licenseProperties.get(strings[9]);  	
				 if(licLimitation != null)
					 application.setMaxNumberOfUsers(new Integer(licLimitation));
				if(status>=0)
					gotTicket = true;
				if(TqlQueryAction.abortFlag==0)
					break check;
			}
			status = 0;
			gotTicket = true;
			if(TqlQueryAction.abortFlag==0)
				break check;
		}
		status = computeLicenseStatus();				
		if(status>=0){
			gotTicket = true;
		}
		}
		
		if(gotTicket) {
				session.setAttribute("","");			
				return(gotTicket);
		}		
		else{
			// A denial writes session attributes only when the too-much limit equals 24; both
			// paths then return false.
			if(application.getTooMuchLimit() != 24)
				return gotTicket;
			else{
				if(application.isTooMuch()){ 
					session.setAttribute("","");
					if(TqlQueryAction.abortFlag==0)
						return gotTicket;
				}
				session.setAttribute("","");
			}		
			return gotTicket;
			}	
		}
	
	
	
	static Class loggerClass;

	/**
	 * Converts the checked exception into an error so the call can run inside a static
	 * initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// single-character literals get an extra xor step
	private static char[] decodeChars(String str) {
	char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 126);
		}
		return chars;
	}


	// xor-decodes a protected string literal
	private static String decodeString(char[] enc) {
		// XORs each character with a key chosen by i % 5, so index 7 uses 73. It changes the
		// passed array in place and interns the result.
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 126;
					break;
			}
			enc[i] = (char) (enc[i] ^ key);
			i++;
		} while (i < enc.length);
		return new String(enc).intern();
	}

	/**
	 * Indexes 0 to 10 hold the country, language, date pattern, charset, digest algorithm, cipher
	 * algorithm, version key, expiry key, pass phrase prefix, user limit key and decrypted-text
	 * prefix.
	 */
	private static String[] strings;

	static {
		int tmp = -1;
			if(loggerClass == null) tmp = 0; else tmp = 1;
			switch(tmp){
			case 0:
           	loggerClass = classForName(decodeString(decodeChars("")));
            	break;

			case 1:
				break;

		}
		logger = Logger.getLogger(loggerClass);
		application = null;
		activeUsers = 0;
		checkStarted = false;
		random = null;
		salt = (new byte[] {
		});
		strings = (new String[] {
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
		});
	}

	
	
	
}
