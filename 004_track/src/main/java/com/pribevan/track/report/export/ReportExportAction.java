/*
 * Turns the report rows stored in the session under "reportItems" into a downloadable export in
 * the format picked on the form. execute first loads a report definition from the exportTemplates
 * directory through resolveTemplateFile, getReportDefinitionUrl and parseReport, then feeds it the
 * 21-column table model from createData and renders it with the matching JFreeReport processor.
 * The csv and xmltrack formats ignore that report and are built straight from the beans by
 * convertToCsv and convertToXml. PDF and XLS are written into the response and execute returns
 * null. The other formats leave their text in the session attribute "exportOutput" and their
 * content type in "exportOutputContentType", then forward to "success".
 */
package com.pribevan.track.report.export;

import com.pribevan.track.report.ReportBean;
import com.pribevan.track.report.ReportBeans;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.Support;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;
import org.jfree.report.JFreeReport;
import org.jfree.report.modules.output.pageable.base.PageableReportProcessor;
import org.jfree.report.modules.output.pageable.pdf.PDFOutputTarget;
import org.jfree.report.modules.output.table.html.HtmlProcessor;
import org.jfree.report.modules.output.table.html.StreamHtmlFilesystem;
import org.jfree.report.modules.output.table.xls.ExcelProcessor;
import org.jfree.report.modules.output.xml.XMLProcessor;
import org.jfree.report.modules.parser.base.ReportGenerator;
import org.jfree.xml.ElementDefinitionException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReportExportAction extends Action {

	// ---------------------------------------------------------- Action Methods

	// Logging
  Logger logger = Logger.getLogger(ReportExportAction.class);

  // Das WorkitemList TableModel hat 21 Spaltan !
  // mit diesem Wert wird es initialisiert
  private final static int TABLEMODEL_COLCOUNT = 21;
  
  // Exportiert die Report-Items im gewaehlten Format
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    // The session is both the source of the report rows and the place where the finished text
    // output is left for the success page.
    HttpSession session = request.getSession();
    // Definieren eines reportExportForm
    ReportExportForm rceForm = (ReportExportForm) form;
    // Format has been selected
    String expFormat = rceForm.getExportFormat();
    // A missing format ends the request with "failure" before any response header is touched.
    if (expFormat == null){
    	return (mapping.findForward("failure"));    	
    }
    
    // Reportbeans Empfangen
    ReportBeans rbeans = (ReportBeans) session.getAttribute("reportItems");
    // The rows must already be in the session under "reportItems"; without them there is nothing
    // to export.
    if (rbeans == null) {
    	return (mapping.findForward("failure"));
    }
    
    // The list holds ReportBean objects, and every format walks it in this order, so exported rows
    // keep the order of the list.
    ArrayList items = rbeans.getItems();
    if (items == null) {
    	return (mapping.findForward("failure"));    	
    }

      // TableModel aus den Daten erzeugen
      TableModel reportModel = createData(items, request);

      // Initial den einzulesenden report definieren
      JFreeReport report = null;

      
      // The template is parsed for every format, even csv and xmltrack, which never use it. Any
      // exception here is only logged and leaves report null.
      try {
    	  URL urlDest = null;
          // The directory is the web application's real root path plus "exportTemplates", and
          // ".xml" is appended to the chosen name. For example, template "weekly" becomes
          // <root>/exportTemplates/weekly.xml.
          File templateFile = resolveTemplateFile(session.getServletContext().getRealPath(File.separator) + "exportTemplates", rceForm.getExportTemplate());
          urlDest = getReportDefinitionUrl(templateFile.getPath());
          logger.debug("Template File erwartet bei :" + urlDest.toString());
          report = parseReport(urlDest);
      }
      catch (Exception e) {
        // Parse errors do not stop the action, so a bad template shows up only later as a logged
        // rendering failure in the template-based branches.
        logger.error("Fehler beim parsen der Reportdefinition !",e);
      }

      // Setze das TableModel als Datenquelle fuer den Report
      if (report != null) {
        report.setData(reportModel);
      }

      
      // This starts empty, so an unrecognised format stores an empty string under "exportOutput"
      // and still forwards to "success".
      StringBuffer output = new StringBuffer();
      
      // Each branch calls response.reset() to drop any buffered content and headers before setting
      // its own download headers.
      if ("csv".equals(expFormat)) {
          // Output Headers fuer CSV
          response.reset();
          response.setHeader("Content-Disposition", "attachment; filename=\"TrackReport.csv\"");
    	  response.setHeader("Cache-Control","no-cache");

          // CSV is built from the beans directly, with its own header row and a creation-date
          // column that the table model lacks.
          output = convertToCsv(items, request);
          // The content type is recorded in the session next to the output, because this branch
          // does not write the response body itself.
          session.setAttribute("exportOutputContentType", "application/octet-stream");
      }
      else if ("html".equals(expFormat)) {
    	  
    	  response.reset();
          response.setHeader("Content-Disposition","attachment; filename=\"TrackReport.html\"");
    	  response.setHeader("Cache-Control","no-cache");
    	  
    	  try {
    		  // HTML is rendered into memory; ByteArrayOutputStream.toString() decodes the bytes
    		  // with the platform default charset.
    		  OutputStream outs = new ByteArrayOutputStream();
    		  HtmlProcessor htmlProcessor = new HtmlProcessor(report);
    		  // The stream filesystem sends the generated page into the single in-memory stream
    		  // given here.
    		  htmlProcessor.setFilesystem(new StreamHtmlFilesystem(outs));
    		  htmlProcessor.processReport();
    		  
    		  // If processing throws, this line is skipped and output remains the empty buffer
    		  // created above.
    		  output = new StringBuffer(outs.toString());
    	  } catch (Exception e) {
          logger.error("HTML-Report Erstellung schlug fehl !",e);          
        }
    	  
          session.setAttribute("exportOutputContentType", "text/html;charset=UTF-8");

      }    	  
      else if ("pdf".equals(expFormat)) {
    	  // Output der pdf direkt in den Response stream schreiben.
          response.reset();
          // PDF bypasses the session: headers are set first, because the document bytes are then
          // written straight to the response stream.
          response.setHeader("Content-Type", "application/pdf");
          response.setHeader("Cache-Control","no-cache");
          response.setHeader("Content-Disposition", "attachment; filename=\"TrackReport.pdf\"");

          try {
    		  OutputStream outs = response.getOutputStream();
    		  // PDF-Output bereich konfigurieren
    		  PageFormat pf = report.getPageDefinition().getPageFormat(0);
    		  PDFOutputTarget target = new PDFOutputTarget(outs);
    		  // The target takes its settings from the report configuration before it is opened.
    		  target.configure(report.getReportConfiguration());

    		  // Output an den Processor schicken
    		  PageableReportProcessor proc = new PageableReportProcessor(report);
    		  target.setProperty("Title","Track+ Report");
	          target.setProperty("Author","generated");
	          proc.setOutputTarget(target);
	          // The order matters: the target is opened before processReport writes pages into it,
	          // and the stream is flushed before the target is closed.
	          target.open();
	          proc.processReport();
	          
	          outs.flush();
	          target.close();

    	  } catch (Exception e) {
          logger.error("PDF-Report Erstellung schlug fehl !",e);
        }
          // Returning null tells Struts the response is complete, so no forward happens and
          // nothing is stored under "exportOutput". This happens on failure as well, after the
          // headers have already been set.
          return null;

      }
      else if ("xls".equals(expFormat)) {
          // Output Headers fuer XLS
          response.reset();
          // XLS, like PDF, is written straight into the response stream instead of going through
          // the session.
          response.setHeader("Content-Type", "application/vnd.ms-excel");
          response.setHeader("Content-Disposition", "attachment; filename=\"TrackReport.xls\"");
          response.setHeader("Cache-Control","no-cache");
          
          try {
     		  OutputStream outs = response.getOutputStream();

     		  ExcelProcessor excelProcessor = new ExcelProcessor(report);
              excelProcessor.setStrictLayout(false);
              excelProcessor.setOutputStream(outs);
              
	          excelProcessor.processReport();
	          outs.flush();
     	  } catch (Exception e) {
           logger.error("Excel-Report Erstellung schlug fehl !", e);
         }         
          // As with PDF, null ends the request without a forward, whether or not processing
          // succeeded.
          return null;

      }
      else if ("xml".equals(expFormat)) {
    	  response.reset();
          response.setHeader("Content-Disposition", "attachment; filename=\"TrackReport.xml\"");
    	  response.setHeader("Cache-Control","no-cache");
    	  
          try {
    		  StringWriter sw = new StringWriter();
    		  // The template-driven XML is the processor's own serialisation of the report,
    		  // collected in a StringWriter.
    		  XMLProcessor xmlProcessor = new XMLProcessor(report);
    		  xmlProcessor.setWriter(sw);
    		  xmlProcessor.processReport();
    		  
    		  // getBuffer hands back the writer's own StringBuffer, which becomes the output
    		  // stored in the session.
    		  output = sw.getBuffer();
    	  } catch (Exception e) {
            logger.error("XML-Report Erstellung schlug fehl !", e);
          }

          session.setAttribute("exportOutputContentType", "text/xml;charset=UTF-8");
      }
      else if ("xmltrack".equals(expFormat)) {
        response.reset();
        response.setHeader("Content-Disposition", "attachment; filename=\"TrackReport.xml\"");
        response.setHeader("Cache-Control","no-cache");
        
        output = convertToXml(items, request);
        session.setAttribute("exportOutputContentType", "text/xml;charset=UTF-8");
      }
      
      // Reached for csv, html, xml, xmltrack and unknown formats, with the buffer converted to a
      // String for the page that follows.
      session.setAttribute("exportOutput", output.toString());
      logger.debug("Forwarding to 'success' page");

	return (mapping.findForward("success"));
  }

  
  // Ein Modell wird erstellt, dass f. den Report noetig ist
  // TableModelListener werden nicht implementiert
  // Edit von zellen wird nicht erwartet
  private TableModel createData(ArrayList items, HttpServletRequest request) {
	  // Get the ActionServlet MessageResources
	  MessageResources boxResources = getResources(request,"BoxResources");
	   
	  // Locale aus der Session besorgen
	  Locale locale = (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
	  // Dates are formatted for the locale Struts keeps in the session, the same way in all three
	  // builders.
	  DateTimeUtils dtu = new DateTimeUtils(locale);
	   
	  
    // Columns are named CELL0 to CELL20, and the report template refers to these names. The
    // constant must equal the number of values added to each row below.
    ArrayList colNames = new ArrayList();

    for(int i=0;i<TABLEMODEL_COLCOUNT;i++)
      colNames.add("CELL"+i);
    // Das reportModel aufbauen
    DefaultTableModel tmpModel = new DefaultTableModel(colNames.toArray(),0);

    // Die geholten items durchloopen und fuellen nach Column
    for (int i = 0; i < items.size(); i++)
    {
      // Vector erzeugen + dem Model hinzufuegen
      Vector tmpVec = new Vector();
      // Each bean becomes one Vector whose position matches the CELL index noted beside each add,
      // so adding a field means raising TABLEMODEL_COLCOUNT and appending at the end.
      ReportBean row = (ReportBean) items.get(i);

      tmpVec.add(row.getWorkItemKey()); // Cell 0
      tmpVec.add(row.getProject()); // Cell 1
      tmpVec.add(row.getRelScheduled()); // Cell 2
      tmpVec.add(row.getRelNoticed()); // Cell 3
	  tmpVec.add(row.getProjCategory()); // Cell 4
      tmpVec.add(row.getPackageSynopsys()); // Cell 5
      // State, category, priority and severity are stored as resource keys and translated through
      // BoxResources for the session locale before they go into the model.
      String stateLocale = boxResources.getMessage(locale, row.getStateResKey());
	  tmpVec.add(stateLocale); // Cell 6
      tmpVec.add(row.getResponsible()); // Cell 7
      // Only the last-edit time is exported here; the creation date that CSV includes has no cell
      // in this model.
      tmpVec.add(dtu.getGUIstringDateTime(row.getLastEdit())); // Cell 8
      tmpVec.add(row.getShortPackageDescription());                          // Cell 9
      tmpVec.add(row.getOwner());                                        // Cell 10
      tmpVec.add(row.getOriginator());                                   // Cell 11
      tmpVec.add(row.getReference());                                    // Cell 12
      String categoryLocale = boxResources.getMessage(locale, row.getCategoryResKey());
	  tmpVec.add(categoryLocale);                                        // Cell 13
      tmpVec.add(row.getReqClass());                                     // Cell 14
      String priorityLocale = boxResources.getMessage(locale, row.getPriorityResKey());
	  tmpVec.add(priorityLocale);                                        // Cell 15
      String severityLocale = boxResources.getMessage(locale, row.getSeverityResKey()); 
	  tmpVec.add(severityLocale);                                        // Cell 16
      tmpVec.add(row.getStateFlag());                                    // Cell 17
      // The end date is formatted as a date only, unlike the date-time in cell 8.
      tmpVec.add(dtu.getGUIstringDate(row.getEndDate()));                // Cell 18
      tmpVec.add(row.getOnPlanString());                                 // Cell 19
      tmpVec.add(row.getPackageDescription());                               // Cell 20
    
      // Rows are added in list order; with an empty list the model has the 21 columns and no rows.
      tmpModel.addRow(tmpVec);
    }

    return tmpModel;
  }




  /**
   * Hole den Parser und parse den Reportdef.XML
   *
   * @throws IOException wenn der Report nicht geladen werden konnte
   * @throws ElementDefinitionException Bei Fehlern in der Parser-Library
   */
  private JFreeReport parseReport (URL templateURL)
          throws IOException, ElementDefinitionException
  {
    // The shared ReportGenerator instance reads the XML definition at the given URL and builds the
    // report object, or throws on I/O or definition errors.
    ReportGenerator generator = ReportGenerator.getInstance();
    return generator.parseReport (templateURL);
  }




  /**
   * Liefert eine URL zur Reportdefinition
   *
   * @param  template Filename the template is stored under
   * @return URL to templatefile
   */
  private URL getReportDefinitionUrl (final String template)
          throws MalformedURLException
  {
    File tmpFile = new File(template);
    // The path becomes a file: URL, which is the form parseReport takes.
    return tmpFile.toURL();
  }

  /**
   * Liefert die Reportdefinition innerhalb des Template-Verzeichnisses
   *
   * @param  templateDir directory the templates are stored in
   * @param  templateName name of the template without extension
   * @return template file inside templateDir
   * @throws IOException if the template does not lie inside templateDir
   */
  private File resolveTemplateFile (final String templateDir, final String templateName)
          throws IOException
  {
    // Canonical paths resolve "..", "." and links, so the prefix check below compares real
    // locations.
    File baseDir = new File(templateDir).getCanonicalFile();
    // The name comes from the request form. For example, with base /web/exportTemplates, "weekly"
    // resolves to /web/exportTemplates/weekly.xml and passes, while "../x" resolves to /web/x.xml
    // and is rejected.
    File templateFile = new File(baseDir, templateName + ".xml").getCanonicalFile();
    String basePath = baseDir.getPath();
    // The trailing separator keeps a sibling such as /web/exportTemplatesOld from passing as a
    // prefix of /web/exportTemplates.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    if (!templateFile.getPath().startsWith(basePath)) {
      // execute catches this exception, logs it and continues with no report.
      throw new IOException("Template nicht gefunden: " + templateName);
    }
    return templateFile;
  }






/**
 * Generieren und befuellen des StringBuffers mit Werten als CSV
 *
 * Erstellt einen Kopf und fuegt danach Daten in einer Schleife zusammen
 */
private StringBuffer convertToCsv(ArrayList items, HttpServletRequest request) {
	
	// Get the ActionServlet MessageResources
	MessageResources messages = getResources(request);
	// Two bundles are in play: the default one supplies column headings, and BoxResources
	// translates the state, category, priority and severity keys of each row.
	MessageResources boxResources = getResources(request,"BoxResources");
	
	// Locale aus der Session besorgen
	Locale locale = (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
	DateTimeUtils dtu = new DateTimeUtils(locale);
	
  // Das Ergebnis liegt in diesem Buffer
  StringBuffer output = new StringBuffer();
  // Every field, heading or value, goes through csvWrite; only the line ends are appended here.
  Support s = new Support();

  // There are 22 headings, in the same order as the 22 values written per row.
  // "report.description" is used twice, at positions 11 and 22, for the short and the full
  // description.
  output.append(s.csvWrite(messages.getMessage(locale,"report.itemNumber")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.project")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.relScheduled")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.relNoticed")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.projCategory")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.packageSynopsys")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.state")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.responsible")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.creationDate")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.lastEdited")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.description")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.owner")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.originator")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.reference")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.Category")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.class")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.priority")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.severity")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.StateFlag")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.endDate")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.onPlan")));
  output.append(s.csvWrite(messages.getMessage(locale,"report.description")));
  // Lines end with a bare "\n", both after the header and after each row.
  output.append("\n");
  
  
  // Die gehollten items durchloopen und fuellen nach Column
  for (int i = 0; i < items.size(); i++)
  {
    ReportBean row = (ReportBean) items.get(i);
    
    output.append(s.csvWrite(row.getWorkItemKey()));
    
    output.append(s.csvWrite(row.getProject()));
    
    // Die Version bei der das Workitem geplant wurde
    output.append(s.csvWrite(row.getRelScheduled()));
    
    // Die Version bei der das Workitem bemerkt wurde
    output.append(s.csvWrite(row.getRelNoticed()));
    output.append(s.csvWrite(row.getProjCategory()));
    
    output.append(s.csvWrite(row.getPackageSynopsys()));
    // The state is written in its translated form, not as the raw resource key.
    String stateLocale = boxResources.getMessage(locale, row.getStateResKey());    
    output.append(s.csvWrite(stateLocale));
    
    output.append(s.csvWrite(row.getResponsible()));
    // The creation date-time appears only in this CSV export, not in the table model or the XML.
    output.append(s.csvWrite(dtu.getGUIstringDateTime(row.getCreated())));
    output.append(s.csvWrite(dtu.getGUIstringDateTime(row.getLastEdit())));
    
    output.append(s.csvWrite(row.getShortPackageDescription()));
    
    output.append(s.csvWrite(row.getOwner()));
    output.append(s.csvWrite(row.getOriginator()));
    output.append(s.csvWrite(row.getReference()));
    String categoryLocale = boxResources.getMessage(locale, row.getCategoryResKey());    
    output.append(s.csvWrite(categoryLocale));
    output.append(s.csvWrite(row.getReqClass()));
    String priorityLocale = boxResources.getMessage(locale, row.getPriorityResKey());    
    output.append(s.csvWrite(priorityLocale));
    String severityLocale = boxResources.getMessage(locale, row.getSeverityResKey());    
    output.append(s.csvWrite(severityLocale));
    output.append(s.csvWrite(row.getStateFlag()));
    output.append(s.csvWrite(dtu.getGUIstringDate(row.getEndDate())));
    output.append(s.csvWrite(row.getOnPlanString()));
    output.append(s.csvWrite(row.getPackageDescription()));    
    
    // Zeilenende
    output.append("\n");
  }

  return output;
}


/**
 * Generieren und befuellen des StringBuffers mit Werten als XML
 *
 * Erstellt ein Wurzelelement und fuegt danach Daten in einer Schleife zusammen
 */
private StringBuffer convertToXml(ArrayList items, HttpServletRequest request) {

	MessageResources boxResources = getResources(request,"BoxResources");
	   
	// Locale aus der Session besorgen
	Locale locale = (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
	DateTimeUtils dtu = new DateTimeUtils(locale);
	
  // initialize the DOM
  Document dom = null;
  try {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    dom = builder.newDocument();
  }
  catch (FactoryConfigurationError e) {
     logger.error(e);
     e.printStackTrace();
  }
  catch (ParserConfigurationException e) {
     logger.error(e);
     e.printStackTrace();
  }

  // The root element collects one <item> per bean and is attached to the document only after the
  // loop.
  Element root = dom.createElement("track-report");

  // Die gehollten items durchloopen und fuellen nach Column
  for (int n = 0; n < items.size(); n++)
  {
    ReportBean row = (ReportBean) items.get(n);

    // Child elements follow a fixed order, with names that differ from the CSV headings, for
    // example "req-category" for the translated category.
    Element item = dom.createElement("item");

    // createDomElement turns null values into empty elements, so every item has all 20 children.
    item.appendChild( createDomElement("work-item-key",row.getWorkItemKey(),dom));
    item.appendChild( createDomElement("project",row.getProject(),dom));
    item.appendChild( createDomElement("rel-scheduled",row.getRelScheduled(),dom));
    item.appendChild( createDomElement("rel-noticed",row.getRelNoticed(),dom));
    item.appendChild( createDomElement("proj-category",row.getProjCategory(),dom));
    item.appendChild( createDomElement("package-synopsys",row.getPackageSynopsys(),dom));
    String stateLocale = boxResources.getMessage(locale, row.getStateResKey());    
    item.appendChild( createDomElement("state",stateLocale,dom));
    item.appendChild( createDomElement("responsible",row.getResponsible(),dom));
    item.appendChild( createDomElement("last-edit",dtu.getGUIstringDateTime(row.getLastEdit()),dom));
    item.appendChild( createDomElement("short-package-description",row.getShortPackageDescription(),dom));
    item.appendChild( createDomElement("owner",row.getOwner(),dom));
    item.appendChild( createDomElement("originator",row.getOriginator(),dom));
    item.appendChild( createDomElement("reference",row.getReference(),dom));
    String categoryLocale = boxResources.getMessage(locale, row.getCategoryResKey());    
    item.appendChild( createDomElement("req-category",categoryLocale,dom));
    item.appendChild( createDomElement("req-class",row.getReqClass(),dom));
    String priorityLocale = boxResources.getMessage(locale, row.getPriorityResKey());    
    item.appendChild( createDomElement("req-priority",priorityLocale,dom));
    String severityLocale = boxResources.getMessage(locale, row.getSeverityResKey());    
    item.appendChild( createDomElement("req-severity",severityLocale,dom));
    item.appendChild( createDomElement("state-flag",row.getStateFlag(),dom));
    item.appendChild( createDomElement("end-date",dtu.getGUIstringDate(row.getEndDate()),dom));
    item.appendChild( createDomElement("on-plan-string",row.getOnPlanString(),dom));
    item.appendChild( createDomElement("package-description",row.getPackageDescription(),dom));

    root.appendChild(item);
  }
  // The document gets its single root element here, once all items are in place.
  dom.appendChild(root);


  Transformer transformer = null;
  try {
    // An identity transformer serialises the DOM unchanged; the settings ask for indented UTF-8
    // XML.
    TransformerFactory factory = TransformerFactory.newInstance();
    transformer = factory.newTransformer();
    transformer.setOutputProperty( OutputKeys.INDENT,"yes");
    transformer.setOutputProperty( OutputKeys.METHOD,"xml");
    transformer.setOutputProperty( OutputKeys.ENCODING,"UTF-8");

    // This output key is Apache Xalan's extension for indent depth, giving two spaces per level
    // where the transformer supports it.
    transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount","2");
  }
  catch (TransformerConfigurationException e) {
    logger.error(e);
    e.printStackTrace();
  }

  StringWriter result = new StringWriter();

  try {
    // The XML is serialised into a StringWriter, so the result stays a Java string even though the
    // declaration names UTF-8.
    transformer.transform( new DOMSource(dom), new StreamResult(result));
  }
  catch (TransformerException e) {
     logger.error(e);
     e.printStackTrace();
  }

  // The writer's buffer is returned directly and ends up under "exportOutput".
  return result.getBuffer();
}



/**
 * Builds an element holding a single text node; a null value becomes empty text, so a bean with no
 * owner yields an empty <owner> element instead of failing.
 */
private Element createDomElement(String elementName, String elementValue, Document dom) {
  Element element = dom.createElement( elementName );

  element.appendChild( dom.createTextNode( (elementValue == null?"":elementValue) ) );
  return element;
}

}
