/*
 * Runs a query typed in the TQL language for the user stored in the session and keeps the work
 * items that user may read as report beans in the session. It refreshes the session beans, then
 * gets a join schema that is cached in the servlet context. It parses the query text into a syntax
 * tree, interprets that tree into a Torque Criteria, selects work items with it and filters them
 * through the user's access beans. It then forwards to a result view or an export view. Failures
 * in the bean update, schema loading, parsing or interpretation are logged, reported as an
 * ActionMessage and sent to a forward chosen by the failing stage; a database error is only
 * logged. Forward names, attribute keys and message keys are read from the lookupStrings table,
 * which is filled when the class is initialised.
 */
package com.pribevan.track.tql;

import com.pribevan.track.dropdowns.AccessBeans;
import com.pribevan.track.dropdowns.BaseDropDowns;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.report.ReportBean;
import com.pribevan.track.report.ReportBeans;
import com.pribevan.track.report.sort.ReportSortAction;
import com.pribevan.track.tql.exceptions.TqlCriteriaStackIsNotEmptyException;
import com.pribevan.track.tql.exceptions.TqlDateFormatException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaClassNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaFieldNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaXmlNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaXmlParseException;
import com.pribevan.track.tql.exceptions.TqlNumberFormatException;
import com.pribevan.track.tql.exceptions.TqlPermissionDeniedException;
import com.pribevan.track.tql.exceptions.TqlUnknownAliasException;
import com.pribevan.track.tql.exceptions.TqlUnknownOperatorException;
import com.pribevan.track.tql.exceptions.TqlUnknownValueException;
import com.pribevan.track.tql.interpreter.TqlInterpreter;
import com.pribevan.track.tql.parser.ParseException;
import com.pribevan.track.tql.parser.SimpleNode;
import com.pribevan.track.tql.parser.TokenMgrError;
import com.pribevan.track.tql.parser.TqlParser;

import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * Parses a TQL query, runs it and stores the readable work items as report beans in the session.
 */

public class TqlQueryAction extends Action {

	/**
	 * Assigned in the static block below rather than here.
	 */
	private static Logger log;
	/**
	 * Shared by every request. Any nonzero value stops the result loop in execute after the
	 * current item.
	 */
	public static int abortFlag = 0;


	/**
	 * Works as a chain of guards, each returning a forward early. Only a request that passes all
	 * of them reaches the select and the final forward choice.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {  
		MessageResources messageResources = getResources(request);
		HttpSession session = request.getSession();
		/** Locale */
		Locale locale = (Locale) session.getAttribute(lookupStrings[8]);
		ActionMessages actionMessages = new ActionMessages();

		BaseDropDowns appDropDowns = (BaseDropDowns)session.getAttribute(lookupStrings[9]);
		BaseDropDowns projectDropDowns = (BaseDropDowns)session.getAttribute(lookupStrings[31]);
		BaseDropDowns personDropDowns = (BaseDropDowns)session.getAttribute(lookupStrings[35]);
		BaseDropDowns releaseDropDowns = (BaseDropDowns)session.getAttribute(lookupStrings[33]);
		/** Get the personBean of the current user */
		TPerson personBean  = (TPerson)session.getAttribute(lookupStrings[2]);

		String excludeDescHistAttach = (String)session.getAttribute("");
		
		// The whole query path needs a logged-in person bean and a session string equal to a fixed
		// value; otherwise control falls to the error forward at the end of the method.
		if (personBean!=null && excludeDescHistAttach!=null && "".equals(excludeDescHistAttach)) {
			// update the beans
			try {
				// Refreshes the session beans before anything reads them. A permission failure
				// here ends the request before the schema or the query is touched.
				TqlBeanUtils.updateBeans(session, messageResources, locale, personBean);
			} catch (TqlPermissionDeniedException e) {
				log.error(e);
				e.printStackTrace();
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[24]));
				saveErrors(request, actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} 
			
			// retrieve the joinSchema from servlet context
			TqlJoinSchema joinSchema = (TqlJoinSchema) session.getServletContext().getAttribute(lookupStrings[10]);
			// The schema is shared application-wide through the servlet context. A request that
			// finds it absent builds one and stores it, so later requests skip the XML parsing.
			if (joinSchema==null) {
				// parse joinSchema the first time
				try {
					joinSchema = new TqlJoinSchema();
				} catch (TqlJoinSchemaXmlNotFoundException e1) {
					log.error(e1);
					e1.printStackTrace();
					actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[14], e1.getMessage()));
					saveErrors(request,actionMessages);
					return mapping.findForward(lookupStrings[17]);
				} catch (TqlJoinSchemaXmlParseException e2) {
					log.error(e2);
					e2.printStackTrace();
					actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[4], e2.getMessage()));
					saveErrors(request,actionMessages);
					return mapping.findForward(lookupStrings[17]);
				} catch (TqlJoinSchemaClassNotFoundException e3) {
					log.error(e3);
					e3.printStackTrace();
					actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[13], e3.getMessage()));
					saveErrors(request,actionMessages);
					return mapping.findForward(lookupStrings[17]);
				} catch (TqlJoinSchemaFieldNotFoundException e4) {
					log.error(e4);
					e4.printStackTrace();
					actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[23], e4.getMessage()));
					saveErrors(request,actionMessages);
					return mapping.findForward(lookupStrings[17]);
				}

				// put joinSchema into servlet context when parsed the first time
				session.getServletContext().setAttribute(lookupStrings[10], joinSchema);
			}

			// check for help link
			String action = request.getParameter(lookupStrings[32]);
			// A help request returns a bean describing the schema and never looks at the form.
			if (action!=null && lookupStrings[30].equals(action)) {
				TqlHelpBean helpBean = new TqlHelpBean(joinSchema);
				request.setAttribute(lookupStrings[22], helpBean);
				return mapping.findForward(lookupStrings[17]);
			}
			
			// check if we have a form at all
			if (form==null) {
				return mapping.findForward(lookupStrings[17]);
			}
			
			// check if the correct type of form was sent
			if (! (form instanceof TqlQueryFormBean)) {
				log.error(lookupStrings[15]);
				return mapping.findForward(lookupStrings[17]);
			}
				
			TqlQueryFormBean tqlBean = (TqlQueryFormBean)form;
			
			// The populated flag is false when Struts set neither field, as on a first visit, so
			// the empty query page is shown without an error.
			if (!tqlBean.isPopulated()) {
				return mapping.findForward(lookupStrings[17]);
			}
			
			String queryString = tqlBean.getQueryString();
			
			if (queryString==null || queryString.length()<1) {
				log.error(lookupStrings[25]);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[28]));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[17]);
			}

			// now we should have a query string
			log.debug(lookupStrings[16] + queryString);
			
			// parse query
			StringReader stringReader = new StringReader(queryString);
			// The parser reads from the StringReader. start() returns the root node that the
			// interpreter walks.
			TqlParser tqlParser = new TqlParser(stringReader);
			SimpleNode tqlGrammar = null;
			try {
				tqlGrammar = tqlParser.start();
				if (log.isDebugEnabled()) {
					// dump grammar
					log.debug(tqlGrammar.dumpGraphViz());
				}
			} catch (ParseException e) {
				log.error(e);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[19], e.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TokenMgrError e2) {
				log.error(e2);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[19], e2.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			}
			Criteria sortCriteria = null;
			TqlInterpreter interpreter = new TqlInterpreter(joinSchema, session);
			Criteria criteria;
			try {
				// Turns the tree into a Criteria. Each interpreter exception maps to its own
				// message key; unknown values pass both the value and the alias to the message.
				criteria = interpreter.start(tqlGrammar);
			} catch (TqlCriteriaStackIsNotEmptyException e1) {
				log.error(e1);
				e1.printStackTrace();
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[34]));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TqlUnknownAliasException e2) {
				log.error(e2);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[20], e2.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TqlUnknownValueException e) {
				log.error(e);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[26], e.getValue(), e.getAlias()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TqlDateFormatException e) {
				log.error(e);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[38], e.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TqlNumberFormatException e) {   			  
				log.error(e);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[21], e.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			} catch (TqlUnknownOperatorException e) {   			  
				log.error(e);
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[27], e.getMessage()));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			}
			log.debug(criteria);
			
			// ---------------------------------- security ----------------------------------
			AccessBeans accessBeans = (AccessBeans)session.getAttribute(lookupStrings[36]);
			// With no access beans in the session, a fresh one is built for the current user;
			// personBean is non-null here because of the guard above. The new object is not stored
			// in the session.
			if (accessBeans==null) {
				accessBeans = new AccessBeans();
				accessBeans.setUser(personBean.getObjectID()); 
			}	  
			// Another availability check on the session; if it fails, no select runs and the
			// previous report beans stay in the session.
			if (!new CheckKey().isAvailable(session)) {
				actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[19], lookupStrings[3]));
				saveErrors(request,actionMessages);
				return mapping.findForward(lookupStrings[5]);
			}

			// The new ReportBeans is stored before the select. If the select throws, the session
			// still holds this empty collection and the request continues to the normal forwards.
			ReportBeans reportBeans = new ReportBeans(session,null);
			session.setAttribute(lookupStrings[18], reportBeans);
			log.debug(criteria.toString());
			try {
				new Date();
				List workItems = TWorkItemPeer.doSelect(criteria);
				Iterator iter = workItems.iterator();
				while(iter.hasNext()) {
					TWorkItem workItem = (TWorkItem) iter.next();
					// Items the user may not read are dropped silently, so the report can hold
					// fewer beans than the select returned.
					if (accessBeans.isAllowedToRead(workItem)) {
						reportBeans.addItem(new ReportBean(workItem));
					}
					// Checked after each item. Setting abortFlag ends the loop early and toggles
					// CheckKey.counting once per aborted loop.
					if (abortFlag !=0) {
						CheckKey.counting = !CheckKey.counting;
						break;
					}
				}
			} catch (TorqueException e) {
				// A database failure is logged only. The user gets the page with whatever beans
				// were added before the failure.
				log.error(e);
				e.printStackTrace();
			}

			// Clears any sort order on the fresh report beans.
			ReportSortAction.reportSortNone(session);
			
			// Both export formats forward to the same target. The request attribute tells that
			// target which format to produce; any other format value falls through to the normal
			// result view.
			if (tqlBean.getExportFormat().equals(lookupStrings[0])) {
				request.setAttribute(lookupStrings[32], lookupStrings[0]);
				return mapping.findForward(lookupStrings[12]);
			}
			if (tqlBean.getExportFormat().equals(lookupStrings[11])) {
				request.setAttribute(lookupStrings[32], lookupStrings[11]);
				return mapping.findForward(lookupStrings[12]);
			}
			
			return mapping.findForward(lookupStrings[29]);
		}

		// Reached when the session check at the top failed.
		log.error(lookupStrings[6]);
		actionMessages.add(lookupStrings[37], new ActionMessage(lookupStrings[7]));
		saveErrors(request,actionMessages);
		return mapping.findForward(lookupStrings[1]);
	}
	/**
	 * Wraps the checked ClassNotFoundException in an Error so the class can be loaded from a
	 * static initialiser.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/**
	 * Caches the class resolved for the logger, so classForName runs only while it is still null.
	 */
	static Class callerClass;
	static {
		// The logger name comes from a class resolved by name at class initialisation. This block
		// must not use lookupStrings, because that array is assigned after it in textual order and
		// is still null here.
		log = Logger.getLogger(callerClass == null ? (callerClass = classForName(
						decodeChars(toXorChars(""))))
						: callerClass);
	}
	/**
	 * Changes a one-character array by XOR with 52. Empty arrays and arrays of two or more
	 * characters are returned unchanged.
	 */
	private static char[] toXorChars(String toXorString) {
		char[] chars = toXorString.toCharArray();
		if ((chars.length < 2) && (chars.length != 0)) {
			chars[0] = (char)( chars[0] ^ 52);
		}
		return chars;
	}
	/**
	 * XORs each character in place with a key chosen by its index mod 5: 92 for 0, 21 for 1, 6 for
	 * 2, and 52 for 3 and 4. The interned result lets equal strings share one instance.
	 */
	private static String decodeChars(char[] chars){
	    int len = chars.length;
	    for (int i = 0; i < len; i++){
	        switch(i%5){
	           
	            case 1 : chars[i] = (char)(chars[i]^21);break;
	            // Java binds * and + tighter than ^, so 1*4+2 is evaluated first and gives 6; in
	            // the next two cases 6*8+4 gives 52.
	            case 2 : chars[i] = (char)(chars[i]^1*4+2);break;
	            case 3 : chars[i] = (char)(chars[i]^6*8+4);break;
	            case 4 : chars[i] = (char)(chars[i]^6*8+4);break;
	            default : chars[i] = (char)(chars[i]^92);break;
	    }
	    }
	    return new String(chars).intern();
	}
	/**
	 * The execute method reads these entries by fixed index, so reordering or removing an entry
	 * changes which key every later index refers to.
	 */
	private static String[] lookupStrings = {
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars(""))
     };
}
