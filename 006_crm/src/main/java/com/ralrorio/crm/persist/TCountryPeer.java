/*
 * Keeps a static lookup of numeric country codes and names, and runs the database reads that turn
 * country rows into TCountryBean objects. initCountries must run first: it fills the static map
 * that isCountryCodeValid checks, then inserts into the table each code that has no row yet. Each
 * lookup builds a Torque Criteria on ISOCODE, runs doSelect and converts the rows through getBean,
 * either directly or via convertTorqueListToBeanList. Most read methods catch their exceptions and
 * return null or an empty list instead of throwing.
 */
package com.ralrorio.crm.persist;

import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.crm.beans.TCountryBean;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.dao.CountryDAO;
import com.ralrorio.crm.persist.base.BaseTCountryPeer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.util.Criteria;

public class TCountryPeer extends BaseTCountryPeer implements CountryDAO{
	private static final long serialVersionUID = 1L;

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(TCountryPeer.class);

	/**
	 * Shared by initCountries, which fills it, and isCountryCodeValid, which reads it; it stays
	 * empty until initCountries has run, so every code counts as invalid before then.
	 */
	private static HashMap<Integer, String> countries = new HashMap<Integer, String>(140);

	/**
	 * Fills the map and then adds each country to the table only if no row with its code exists
	 * yet. Calling it again does not duplicate rows and does not overwrite names that are already
	 * stored.
	 */
	@SuppressWarnings("unchecked")
	public static void initCountries(){
		countries.put( 248,    "Aaland Islands");
		countries.put( 4,    "Afghanistan");
		countries.put( 8,    "Albania");
		countries.put( 12,    "Algeria");
		countries.put( 16,    "American Samoa");
		countries.put( 20,    "Andorra");
		countries.put( 24,    "Angola");
		countries.put( 660,    "Anguilla");
		countries.put( 10,    "Antarctica");
		countries.put( 28,    "Antigua and Barbuda");
		countries.put( 32,    "Argentina");
		countries.put( 51,    "Armenia");
		countries.put( 533,    "Aruba");
		countries.put( 36,    "Australia");
		countries.put( 40,    "Austria");
		countries.put( 31,    "Azerbaijan");
		countries.put( 44,    "Bahamas");
		countries.put( 48,    "Bahrain");
		countries.put( 50,    "Bangladesh");
		countries.put( 52,    "Barbados");
		countries.put( 112,    "Belarus");
		countries.put( 56,    "Belgium");
		countries.put( 84,    "Belize");
		countries.put( 204,    "Benin");
		countries.put( 60,    "Bermuda");
		countries.put( 64,    "Bhutan");
		countries.put( 68,    "Bolivia");
		countries.put( 70,    "Bosnia and Herzegowina");
		countries.put( 72,    "Botswana");
		countries.put( 74,    "Bouvet Island");
		countries.put( 76,    "Brazil");
		countries.put( 86,    "British Indian Ocean Territory");
		countries.put( 96,    "Brunei Darussalam");
		countries.put( 100,    "Bulgaria");
		countries.put( 854,    "Burkina Faso");
		countries.put( 108,    "Burundi");
		countries.put( 116,    "Cambodia");
		countries.put( 120,    "Cameroon");
		countries.put( 124,    "Canada");
		countries.put( 132,    "Cape Verde");
		countries.put( 136,    "Cayman Islands");
		countries.put( 140,    "Central African Republic");
		countries.put( 148,    "Chad");
		countries.put( 152,    "Chile");
		countries.put( 156,    "China");
		countries.put( 162,    "Christmas Island");
		countries.put( 166,    "Cocos (Keeling) Islands");
		countries.put( 170,    "Colombia");
		countries.put( 174,    "Comoros");
		countries.put( 180,    "Congo, Democratic Republic of (was Zaire)");
		countries.put( 178,    "Congo, Republic of");
		countries.put( 184,    "Cook Islands");
		countries.put( 188,    "Costa Rica");
		countries.put( 384,    "Cote D'Ivoire");
		countries.put( 191,    "Croatia (local name: Hrvatska)");
		countries.put( 192,    "Cuba");
		countries.put( 196,    "Cyprus");
		countries.put( 203,    "Czech Republic");
		countries.put( 208,    "Denmark");
		countries.put( 262,    "Djibouti");
		countries.put( 212,    "Dominica");
		countries.put( 214,    "Dominican Republic");
		countries.put( 218,    "Ecuador");
		countries.put( 818,    "Egypt");
		countries.put( 222,    "El Salvador");
		countries.put( 226,    "Equatorial Guinea");
		countries.put( 232,    "Eritrea");
		countries.put( 233,    "Estonia");
		countries.put( 231,    "Ethiopia");
		countries.put( 238,    "Falkland Islands (Malvinas)");
		countries.put( 234,    "Faroe Islands");
		countries.put( 242,    "Fiji");
		countries.put( 246,    "Finland");
		countries.put( 250,    "France");
		countries.put( 254,    "French Guiana");
		countries.put( 258,    "French Polynesia");
		countries.put( 260,    "French Southern Territories");
		countries.put( 266,    "Gabon");
		countries.put( 270,    "Gambia");
		countries.put( 268,    "Georgia");
		countries.put( 276,    "Germany");
		countries.put( 288,    "Ghana");
		countries.put( 292,    "Gibraltar");
		countries.put( 300,    "Greece");
		countries.put( 304,    "Greenland");
		countries.put( 308,    "Grenada");
		countries.put( 312,    "Guadeloupe");
		countries.put( 316,    "Guam");
		countries.put( 320,    "Guatemala");
		countries.put( 324,    "Guinea");
		countries.put( 624,    "Guinea-Bissau");
		countries.put( 328,    "Guyana");
		countries.put( 332,    "Haiti");
		countries.put( 334,    "Heard and Mc Donald Islands");
		countries.put( 340,    "Honduras");
		countries.put( 344,    "Hong Kong");
		countries.put( 348,    "Hungary");
		countries.put( 352,    "Iceland");
		countries.put( 356,    "India");
		countries.put( 360,    "Indonesia");
		countries.put( 364,    "Iran (Islamic Republic Of)");
		countries.put( 368,    "Iraq");
		countries.put( 372,    "Ireland");
		countries.put( 376,    "Israel");
		countries.put( 380,    "Italy");
		countries.put( 388,    "Jamaica");
		countries.put( 392,    "Japan");
		countries.put( 400,    "Jordan");
		countries.put( 398,    "Kazakhstan");
		countries.put( 404,    "Kenya");
		countries.put( 296,    "Kiribati");
		countries.put( 408,    "Korea, Democratic People'S Republic Of");
		countries.put( 410,    "Korea, Republic Of");
		countries.put( 414,    "Kuwait");
		countries.put( 417,    "Kyrgyzstan");
		countries.put( 418,    "Lao People'S Democratic Republic");
		countries.put( 428,    "Latvia");
		countries.put( 422,    "Lebanon");
		countries.put( 426,    "Lesotho");
		countries.put( 430,    "Liberia");
		countries.put( 434,    "Libyan Arab Jamahiriya");
		countries.put( 438,    "Liechtenstein");
		countries.put( 440,    "Lithuania");
		countries.put( 442,    "Luxembourg");
		countries.put( 446,    "Macau");
		countries.put( 807,    "Macedonia, The Former Yugoslav Republic Of");
		countries.put( 450,    "Madagascar");
		countries.put( 454,    "Malawi");
		countries.put( 458,    "Malaysia");
		countries.put( 462,    "Maldives");
		countries.put( 466,    "Mali");
		countries.put( 470,    "Malta");
		countries.put( 584,    "Marshall Islands");
		countries.put( 474,    "Martinique");
		countries.put( 478,    "Mauritania");
		countries.put( 480,    "Mauritius");
		countries.put( 175,    "Mayotte");
		countries.put( 484,    "Mexico");
		countries.put( 583,    "Micronesia, Federated States Of");
		countries.put( 498,    "Moldova, Republic Of");
		countries.put( 492,    "Monaco");
		countries.put( 496,    "Mongolia");
		countries.put( 500,    "Montserrat");
		countries.put( 504,    "Morocco");
		countries.put( 508,    "Mozambique");
		countries.put( 104,    "Myanmar");
		countries.put( 516,    "Namibia");
		countries.put( 520,    "Nauru");
		countries.put( 524,    "Nepal");
		countries.put( 528,    "Netherlands");
		countries.put( 530,    "Netherlands Antilles");
		countries.put( 540,    "New Caledonia");
		countries.put( 554,    "New Zealand");
		countries.put( 558,    "Nicaragua");
		countries.put( 562,    "Niger");
		countries.put( 566,    "Nigeria");
		countries.put( 570,    "Niue");
		countries.put( 574,    "Norfolk Island");
		countries.put( 580,    "Northern Mariana Islands");
		countries.put( 578,    "Norway");
		countries.put( 512,    "Oman");
		countries.put( 586,    "Pakistan");
		countries.put( 585,    "Palau");
		countries.put( 275,    "Palestinian Territory, Occupied");
		countries.put( 591,    "Panama");
		countries.put( 598,    "Papua New Guinea");
		countries.put( 600,    "Paraguay");
		countries.put( 604,    "Peru");
		countries.put( 608,    "Philippines");
		countries.put( 612,    "Pitcairn");
		countries.put( 616,    "Poland");
		countries.put( 620,    "Portugal");
		countries.put( 630,    "Puerto Rico");
		countries.put( 634,    "Qatar");
		countries.put( 638,    "Reunion");
		countries.put( 642,    "Romania");
		countries.put( 643,    "Russian Federation");
		countries.put( 646,    "Rwanda");
		countries.put( 654,    "Saint Helena");
		countries.put( 659,    "Saint Kitts and Nevis");
		countries.put( 662,    "Saint Lucia");
		countries.put( 666,    "Saint Pierre and Miquelon");
		countries.put( 670,    "Saint Vincent and The Grenadines");
		countries.put( 882,    "Samoa");
		countries.put( 674,    "San Marino");
		countries.put( 678,    "Sao Tome and Principe");
		countries.put( 682,    "Saudi Arabia");
		countries.put( 686,    "Senegal");
		countries.put( 891,    "Serbia and Montenegro");
		countries.put( 690,    "Seychelles");
		countries.put( 694,    "Sierra Leone");
		countries.put( 702,    "Singapore");
		countries.put( 703,    "Slovakia");
		countries.put( 705,    "Slovenia");
		countries.put( 90,    "Solomon Islands");
		countries.put( 706,    "Somalia");
		countries.put( 710,    "South Africa");
		countries.put( 239,    "South Georgia and The South Sandwich Islands");
		countries.put( 724,    "Spain");
		countries.put( 144,    "Sri Lanka");
		countries.put( 736,    "Sudan");
		countries.put( 740,    "Suriname");
		countries.put( 744,    "Svalbard and Jan Mayen Islands");
		countries.put( 748,    "Swaziland");
		countries.put( 752,    "Sweden");
		countries.put( 756,    "Switzerland");
		countries.put( 760,    "Syrian Arab Republic");
		countries.put( 158,    "Taiwan");
		countries.put( 762,    "Tajikistan");
		countries.put( 834,    "Tanzania, United Republic Of");
		countries.put( 764,    "Thailand");
		countries.put( 626,    "Timor-Leste");
		countries.put( 768,    "Togo");
		countries.put( 772,    "Tokelau");
		countries.put( 776,    "Tonga");
		countries.put( 780,    "Trinidad and Tobago");
		countries.put( 788,    "Tunisia");
		countries.put( 792,    "Turkey");
		countries.put( 795,    "Turkmenistan");
		countries.put( 796,    "Turks and Caicos Islands");
		countries.put( 798,    "Tuvalu");
		countries.put( 800,    "Uganda");
		countries.put( 804,    "Ukraine");
		countries.put( 784,    "United Arab Emirates");
		countries.put( 826,    "United Kingdom");
		countries.put( 840,    "United States");
		countries.put( 581,    "United States Minor Outlying Islands");
		countries.put( 858,    "Uruguay");
		countries.put( 860,    "Uzbekistan");
		countries.put( 548,    "Vanuatu");
		countries.put( 336,    "Vatican City State (Holy See)");
		countries.put( 862,    "Venezuela");
		countries.put( 704,    "Viet Nam");
		countries.put( 92,    "Virgin Islands (British)");
		countries.put( 850,    "Virgin Islands (U.S.)");
		countries.put( 876,    "Wallis and Futuna Islands");
		countries.put( 732,    "Western Sahara");
		countries.put( 887,    "Yemen");
		countries.put( 894,    "Zambia");
		countries.put( 716,    "Zimbabwe");

		// HashMap iteration order is unspecified, so rows are inserted in no particular order, not
		// in the alphabetical order of the puts above.
		Iterator<Map.Entry<Integer, String>> it = countries.entrySet().iterator();
		while (it.hasNext()){
			Map.Entry<Integer, String> entry = it.next();
			TCountry c = new TCountry();
			c.setIsoCode(entry.getKey());
			c.setCountry(entry.getValue());
			// A failure on one country is logged and the loop goes on, so one bad insert does not
			// stop the rest from being added.
			try{
				Criteria crit = new Criteria();
		  		crit.add(TCountryPeer.ISOCODE, c.getIsoCode(), Criteria.EQUAL);
		  		List<TCountry> result = TCountryPeer.doSelect(crit);
		  		// The existence check runs one select per country before the save, which keeps the
		  		// table to one row per code when this method is called repeatedly.
		  		if ((result == null) || (result.isEmpty())){
		  			c.save();
		  		}
			}catch (Exception e){
				LOGGER.error("Problem adding country to database: "+e.getMessage());
			}
		}
	}

	/**
	 * Only codes that were put into the static map count as valid; the table is not queried, so
	 * rows added to the table some other way are not recognised.
	 */
	public static boolean isCountryCodeValid(Integer code){
		if (countries.containsKey(code))
			return true;
		return false;
	}

	/**
	 * Load the country by ISOCode
	 * @param countryISOCode
	 * @return
	 */
	public TCountryBean loadByISOCode(Integer countryISOCode){
		// Equality match on ISOCODE. If several rows share the code, only the first row doSelect
		// returns is used; no match or a failed query gives null.
		Criteria criteria = new Criteria();
		criteria.add(ISOCODE, countryISOCode);
		try {
			List<TCountry> countryList= doSelect(criteria);
			if (countryList!=null && countryList.size()>0){
				return countryList.get(0).getBean();
			}
		} catch (Exception e) {
			LOGGER.error("Loading the country by ISOCodee "+countryISOCode+" failed with " +e.getMessage());
		}
		return null;
	}
	/**
	 * Load a list of countries by the ISO codes
	 * @param countryISOCodes
	 * @return
	 */
	public List<TCountryBean> loadByKeys(List<Integer> countryISOCodes){
		// A null or empty key list returns the empty list at once, without touching the database.
		List<TCountryBean> countryList =new LinkedList<TCountryBean>();
		if(countryISOCodes==null || countryISOCodes.isEmpty()){
			//nothing to fetch
			return countryList;
		}else{
			Criteria crit=null;
			// The codes are split into int arrays and each array becomes its own IN query, so no
			// single SQL statement has to hold every code.
			List<int[]> isoCodeChunkList = GeneralUtils.getListOfChunks(countryISOCodes);
			for (Iterator<int[]> iterator = isoCodeChunkList.iterator(); iterator.hasNext();) {
				int[] isoCodeIDChunk = iterator.next();
				crit=new Criteria();
				crit.addIn(ISOCODE, isoCodeIDChunk);
				// A failed chunk is logged and skipped while later chunks still run, so the caller
				// can get a partial list with no sign that rows are missing.
				try {
					countryList.addAll(convertTorqueListToBeanList(doSelect(crit)));
				} catch (Exception e) {
					LOGGER.error("Loading the countries by iso Codes "+countryISOCodes+" failed with "+e);
				}
			}
		}
		return countryList;
	}


	/**
	 * Looks up the country row whose code equals the source bean's country field. A null field, no
	 * match or a query failure all give null; if several rows match, the loop keeps the last one.
	 */
	public static TCountry getCountry(TCrmSourceBean srcBean){
		TCountry tc = null;
		if (srcBean.getCountry() == null)
			return null;

		try{
			Criteria crit = new Criteria();
	  		crit.add(TCountryPeer.ISOCODE, srcBean.getCountry(), Criteria.EQUAL);
			List<TCountry> result = TCountryPeer.doSelect(crit);
		  	if ((result == null) || (result.isEmpty()))
		  		return null;
		  	else
		  		for (TCountry tci : result)
		  			tc = tci;
		}catch(Exception e){
			// The exception is printed rather than logged, and tc is still null at this point, so
			// the caller gets null.
			e.printStackTrace();
		}
		return tc;
	}

	/**
	 * Same lookup as getCountry but keyed on the source bean's supplier country field, with the
	 * same null and last-match rules.
	 */
	public static TCountry getSupplierCountry(TCrmSourceBean srcBean){
		TCountry tc = null;
		if (srcBean.getSupplier_Country() == null)
			return null;
		try{
			Criteria crit = new Criteria();
	  		crit.add(TCountryPeer.ISOCODE, srcBean.getSupplier_Country(), Criteria.EQUAL);
			List<TCountry> result = TCountryPeer.doSelect(crit);
		  	if ((result == null) || (result.isEmpty()))
		  		return null;
		  	else
		  		for (TCountry tci : result)
		  			tc = tci;
		}catch(Exception e){
			e.printStackTrace();
		}
		return tc;
	}

	/**
	 * An empty Criteria selects every country row. If the query fails, the result is an empty
	 * list, not null.
	 */
	public static List<TCountryBean> loadAll(){
		Criteria crit = new Criteria();
  		List<TCountry> result = null;
  		try {
			result = TCountryPeer.doSelect(crit);
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		// This local list hides the static map of the same name, so loadAll never reads or changes
  		// the map.
  		ArrayList<TCountryBean> countries = new ArrayList<TCountryBean>(240);
  		if(result != null)
  		{
  			for( TCountry tc :result)
  				countries.add(tc.getBean());
  		}
  		return countries;
	}


	/**
	 * Converts torque list to bean list
	 * @param torqueList
	 * @return
	 */
	public static List<TCountryBean> convertTorqueListToBeanList(
			List<TCountry> torqueList){
		// A null input yields an empty list, so callers can pass doSelect's result straight in
		// without a null check.
		List<TCountryBean> beanList =new LinkedList<TCountryBean>();
		if(torqueList !=null){
			for (Iterator iterator = torqueList.iterator(); iterator.hasNext();) {
				TCountry tCountry = (TCountry) iterator.next();
				beanList.add(tCountry.getBean());
			}
		}
		return beanList;
	}
}
