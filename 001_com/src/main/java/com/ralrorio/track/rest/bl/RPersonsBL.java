/*
 * Handles REST requests about persons: self-registration, listing, reading, creating, updating and
 * deleting users, and downloading or uploading their avatar images. Each public method first
 * checks the caller's rights and the input, then calls the person, profile and configuration
 * services, and replies in JSON. A good reply is an object built by hand with a success flag and
 * an entity; an error reply is a serialized RSuccessBean carrying the message. register appends to
 * a StringBuilder the caller supplies and returns whether it worked, while the other JSON methods
 * return the string. The one shared instance holds no mutable fields, and each call creates its
 * own ObjectMapper or writer.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.Constants;
import com.pribevan.track.admin.customize.lists.BlobBL;
import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.person.PersonConfigBL;
import com.pribevan.track.admin.user.profile.ProfileBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.LabelValueBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.common.RestJsonField;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.BodyPartEntity;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;

public class RPersonsBL {

  private static final Logger LOGGER = LogManager.getLogger(RPersonsBL.class);

  /**
   * Created eagerly, and the private constructor keeps this as the only instance that getInstance
   * hands out.
   */
  private static final RPersonsBL instance= new RPersonsBL();

  private RPersonsBL() {

  }

  public static RPersonsBL getInstance() {
    return instance;
  }

  /**
   * Registers a person from profile form data and appends either {success:true, entity:{...}} or a
   * serialized RSuccessBean with the errors to sb, which is appended to and never cleared. Returns
   * true only in the first case.
   */
  public boolean register(final ProfileMainTO proileMainTO, StringBuilder sb) throws JsonProcessingException {


    Locale locale= Locale.getDefault();
    // The same context value 0 is passed to getPersonByContext, validate, saveUserProfile and
    // support, so all four calls work on the same kind of person bean.
    Integer context=Integer.valueOf(0);
    TPersonBean personBean= ProfileBL.getPersonByContext(null, null, context);
    // Read from the bean as loaded, before validation, and passed to saveUserProfile as the
    // previous login name.
    String oldUSerName= personBean.getLoginName();
    List<LabelValueBean> errors= ProfileBL.validate(personBean, null, null, context, null, null, proileMainTO, null, null, null, locale);
    if (errors.isEmpty()) {

      // A new account starts disabled, with a token whose expiry date is computed from the bean's
      // creation date.
      personBean.setDisabled(true);
      Date texpDate= PersonBL.calculateTokenExpDate(personBean.getCreated());
      personBean.setTokenExpDate(texpDate);
      // registration token from unpredictable random bytes
      byte[] tokenBytes= new byte[32];
      new SecureRandom().nextBytes(tokenBytes);
      // md5Hex turns the 32 random bytes into a 32-character hex string that is stored as the
      // token.
      String tokenPasswd= DigestUtils.md5Hex(tokenBytes);
      personBean.setTokenPasswd(tokenPasswd);
      final String ntid= null;
      final Integer userSpace= null;
      // The errors list is passed in, so saving can add to it; that is why it is checked again
      // below, even though it was empty here.
      Integer personID= ProfileBL.saveUserProfile(personBean, null, oldUSerName, proileMainTO.getPasswd(), context, ntid, errors, userSpace, locale);
      String dpassword= proileMainTO.getPasswd();
      // Receives the plain password from the form data, not the bean's stored value.
      ProfileBL.support(personBean, personBean, context, dpassword, null, locale, false);

      // The id returned by saveUserProfile is put on the reply bean, so the JSON shows the id of
      // the saved row.
      RPersonBean pb= RBeanConverter.getInstance().toRPersonBean(personBean);
      pb.setId(personID);

      if (errors.isEmpty()) {
        ObjectMapper mapper= new ObjectMapper();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
        JSONUtility.appendJSONValue(sb, RestJsonField.ENTITY.getName(), mapper.writeValueAsString(pb), true);
        sb.append("}");
        return true;
      } else {
        ObjectMapper mapper= new ObjectMapper();
        sb.append(mapper.writeValueAsString(new RSuccessBean(errors)));
        return false;
      }
    } else {
      LOGGER.debug("Error while registering person!");
      // The guard skips building the joined error text when debug logging is off.
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Errors: " + RCommonHelper.getInstance().concatLabels(errors));
      }
      ObjectMapper mapper= new ObjectMapper();
      sb.append(mapper.writeValueAsString(new RSuccessBean(errors)));
      return false;
    }
  }

  /**
   * Only system administrators get the list; anyone else gets PERM_ERROR. The reply is
   * {success:true, persons:[...]}, and a null or empty result from loadActivePersons gives an
   * empty array.
   */
  public String getAllActivePerson(TPersonBean loggedInPerson) throws JsonProcessingException {

    ObjectMapper mapper= new ObjectMapper();

    if (!loggedInPerson.isSys()) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
    }

    List<TPersonBean> persons= PersonBL.loadActivePersons();
    List<RPersonBean> restPersons= new ArrayList<RPersonBean>();

    if (persons != null && !persons.isEmpty()) {
      for (TPersonBean tPerson : persons) {
        restPersons.add(RBeanConverter.getInstance().toRPersonBean(tPerson));
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append("{");
    JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
    JSONUtility.appendJSONValue(sb, "persons", mapper.writeValueAsString(restPersons), true);
    sb.append("}");
    return sb.toString();

  }

  public String getPersonByID(Integer personID, TPersonBean loggedInPerson) throws JsonProcessingException {

    ObjectMapper mapper= new ObjectMapper();

    // The null check must come before the permission check, which calls personID.equals and would
    // throw on null.
    if (personID == null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specify the person id!"));
    }

    // A non-administrator may read only their own record: a user with id 5 asking for id 7 gets
    // PERM_ERROR, and asking for id 5 passes.
    if (!loggedInPerson.isSys() && !personID.equals(loggedInPerson.getObjectID())) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
    }

    TPersonBean personBeanToLoad= PersonBL.loadByPrimaryKey(personID);
    if (personBeanToLoad != null) {
      StringBuilder sb= new StringBuilder();
      sb.append("{");
      JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
      JSONUtility.appendJSONValue(sb, "person", mapper.writeValueAsString(RBeanConverter.getInstance().toRPersonBean(personBeanToLoad)), true);
      sb.append("}");
      return sb.toString();
    } else {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "The given person does not exist."));
    }

  }

  /**
   * Deletion runs only when all of the following hold, checked in this order: an id is given, the
   * caller is a system administrator, an administrator remains afterwards, the person is not the
   * guest user, and no dependent person data exists. If any check fails, success stays false and
   * msg explains which one.
   */
  public String deletePerson(Integer personID, TPersonBean loggedInPerson) throws JsonProcessingException {

    ObjectMapper mapper= new ObjectMapper();

    if (personID == null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specify a person id!"));
    }

    if (!loggedInPerson.isSys()) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
    }

    // The configuration checks need the id as a string, while the dependent-data check needs it in
    // a list, so both forms are built.
    final String personIDStr= String.valueOf(personID);
    final List<Integer> personIDs= new ArrayList<Integer>();
    personIDs.add(personID);

    boolean success= false;
    String msg= "";

    if (PersonConfigBL.remainAdminUserAfterDelete(personIDStr)) {
      //try to delete the Guest user
      if (PersonConfigBL.tryToDeleteGuest(personIDStr)) {
        msg= "Guest user should not be deleted. Nevertheless you may deactivate it.";
      } else {
        //delete the user
        if (PersonConfigBL.hasDependentPersonData(personIDs)) {
          msg= "This person is involved in several items. Please set a replacement user before deleting it.)";
        } else {
          success= true;
          PersonConfigBL.deletePerson(personID);
          // Runs only after an actual deletion.
          ApplicationBean.getInstance().setActualUsers();
        }
      }
    } else {
      msg= "At least one active system administrator must exist. You are not allowed to delete last system administrator!";
    }

    if (success) {
      return mapper.writeValueAsString(new RSuccessBean(null, success, null));
    } else {
      return mapper.writeValueAsString(new RSuccessBean(null, success, msg));
    }

  }

  /**
   * Applies a partial update: fields the JSON leaves null keep their stored values. The reply is
   * the reloaded person, built by encodePerson.
   */
  public String updatePerson(TPersonBean loggedInUser, Locale locale, RPersonBean rPersonBean, Integer personID) throws JsonProcessingException {
    ObjectMapper mapper= new ObjectMapper();

    // Applies only when an id is given. A null id reaches the checks below and gets a "specify"
    // message instead of a permission error.
    if (personID != null && !loggedInUser.isSys() && !personID.equals(loggedInUser.getObjectID())) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
    }

    if (rPersonBean == null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specify a JSON which contains the fields to update!"));
    }

    if (personID == null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specify the target person to update!"));
    }

    rPersonBean.setId(personID);

    // Repeats the owner-or-administrator rule now that the id is set on the bean.
    if (!rPersonBean.getId().equals(loggedInUser.getObjectID()) && !loggedInUser.isSys()) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Only system administrator can edit other user profile.!"));
    }

    TPersonBean tPerson= PersonBL.loadByPrimaryKey(rPersonBean.getId());

    if (tPerson == null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specified person does not exist!"));
    }

    //complete the missing fields from database
    completeRestBeanForUpdate(rPersonBean, tPerson);

    String error= validateUserBeforeUpdate(tPerson, rPersonBean, Locale.getDefault());
    // The user level comes from the JSON only when the caller is a system administrator; for other
    // callers the stored level stays.
    if (loggedInUser.isSys() && rPersonBean.getUserLevel() != null) {
      tPerson.setUserLevel(rPersonBean.getUserLevel());
    }
    if (error != null) {
      return mapper.writeValueAsString(new RSuccessBean(null, false, error));
    }

    // The password changes only when both fields are non-empty and equal after trimming. The
    // untrimmed first value is what goes to setPasswdEncrypted, so " abc" with "abc " matches and
    // " abc" is stored.
    if (doPasswordChange(rPersonBean.getPassword(), rPersonBean.getPassword2())) {
      tPerson.setPasswdEncrypted(rPersonBean.getPassword());
    }

    if (loggedInUser.isSys() && rPersonBean.getUserLevel() != null) {
      tPerson.setUserLevel(rPersonBean.getUserLevel());
    }

    // Every field is overwritten, but after completeRestBeanForUpdate the absent fields hold their
    // stored values, so in effect they stay the same.
    tPerson.setLoginName(rPersonBean.getUserName());
    tPerson.setFirstName(rPersonBean.getFirstName());
    tPerson.setLastName(rPersonBean.getLastName());
    tPerson.setEmail(rPersonBean.getEmailAddress());
    tPerson.setPrefLocale(rPersonBean.getPreferredLanguage());
    tPerson.setPhone(rPersonBean.getPhone());
    tPerson.setDesignPath(rPersonBean.getTheme());
    tPerson.setSubstituteID(rPersonBean.getSubstituteID());

    PersonBL.save(tPerson);

    //reload person
    tPerson= PersonBL.loadByPrimaryKey(rPersonBean.getId());

    return encodePerson(RBeanConverter.getInstance().toRPersonBean(tPerson));

  }

  /**
   * Creates a person from JSON; only system administrators may do this. Defaults fill in the user
   * level, theme and locale, and the reply is the encoded person.
   */
  public String saveNewPerson(TPersonBean loggedInUser, Locale locale, RPersonBean rPersonBean) throws JsonProcessingException {
    ObjectWriter writer= RCommonHelper.getInstance().getObjectWriter(null);

    if (!loggedInUser.isSys()) {
      return writer.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
    }

    TPersonBean tPerson= ProfileBL.getPersonByContext(loggedInUser, null, Integer.valueOf(3));
    // Copies the JSON fields onto the bean from getPersonByContext, which is then filled further
    // below.
    RBeanConverter.getInstance().toTPersonBean(tPerson, rPersonBean);

    // With no level in the JSON, the site's self-registration setting decides: "user" gives FULL,
    // and any other value, including null, gives CLIENT.
    if (tPerson.getUserLevel() == null) {
      String registerAs= ApplicationBean.getInstance().getSiteBean().getSelfRegistrationAs();
      if (registerAs != null && registerAs.equals("user")) {
        tPerson.setUserLevel(TPersonBean.USERLEVEL.FULL);
      } else {
        tPerson.setUserLevel(TPersonBean.USERLEVEL.CLIENT);
      }
    }

    // Validation runs after the level default is set, so the users-exceeded check in
    // validateNewUser sees the final level.
    String error= validateNewUser(tPerson, rPersonBean, loggedInUser, Locale.getDefault());
    if (error != null) {
      return writer.writeValueAsString(new RSuccessBean(null, false, error));
    }

    tPerson.setPasswdEncrypted(rPersonBean.getPassword());
    tPerson.setLastEdit(new Date());
    tPerson.setCreated(new Date());

    if (tPerson.getDesignPath() == null) {
      tPerson.setDesignPath(Constants.Theme.ALLEGRO.getName());
    }
    if (tPerson.getPrefLocale() == null) {
      // "browser" is stored as the preference when the JSON gives no locale.
      tPerson.setPrefLocale("browser");
    }

    Integer savedPersonID= PersonBL.save(tPerson);
    // A null id from save, or a failed reload of the new row, both produce GENERAL_ERROR.
    if (savedPersonID == null) {
      return writer.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
    } else {
      TPersonBean savedPerson= PersonBL.loadByPrimaryKey(savedPersonID);
      if (savedPerson == null) {
        return writer.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
      } else {
        return encodePerson(RBeanConverter.getInstance().toRPersonBean(tPerson));
      }
    }

  }

  private String encodePerson(RPersonBean rPersonBean) throws JsonProcessingException {
    // Builds {success:true, person:{...}} with the serialized bean placed as a nested JSON value.
    ObjectMapper mapper= new ObjectMapper();
    StringBuilder sb= new StringBuilder();
    sb.append("{");
    JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
    JSONUtility.appendJSONValue(sb, "person", mapper.writeValueAsString(rPersonBean), true);
    sb.append("}");
    return sb.toString();
  }

  /**
   * Validates a person
   *
   * @param rPersonBean
   * @param locale
   * @return
   */
  private String validateNewUser(TPersonBean tPersonBean, RPersonBean rPersonBean, TPersonBean loggedInUser, Locale locale) {
    // Collects every problem in one list and joins the labels into a single message, each followed
    // by a space. The password-mismatch text is appended last, and null is returned when nothing
    // was found. The required-field checks catch only null, so empty strings pass them.
    List<LabelValueBean> errors= new ArrayList<LabelValueBean>();

    StringBuilder msg= new StringBuilder();

    if (PersonBL.nameAndEmailExist(tPersonBean.getLastName(), tPersonBean.getFirstName(), tPersonBean.getEmail(), tPersonBean.getObjectID())) {
      errors.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.nameAndEmail.unique", locale), "lastName"));
    }

    if (rPersonBean.getPassword() == null) {
      errors.add(new LabelValueBean("The password can not be empty.", null));
    }

    if (rPersonBean.getPassword2() == null) {
      errors.add(new LabelValueBean("The confirmation password (password2) can not be empty.", null));
    }

    if (tPersonBean.getFirstName() == null) {
      errors.add(new LabelValueBean("The first name can not be empty.", null));
    }

    if (tPersonBean.getLastName() == null) {
      errors.add(new LabelValueBean("The last name can not be empty.", null));
    }

    if (tPersonBean.getLoginName() == null) {
      errors.add(new LabelValueBean("The user name can not be empty.", null));
    }

    if (tPersonBean.getEmail() == null) {
      errors.add(new LabelValueBean("The email address can not be empty.", null));
    }

    // May add login-name errors to the same list, so it must run before the labels are joined.
    ProfileMainBL.validateLoginName(null, tPersonBean.getLoginName(), errors, locale);

    // A non-null message means the users-exceeded check failed for the new person's level; it is
    // attached to the field "other.userLevel".
    String usersExceededMessage= PersonConfigBL.usersExceeded(null, locale, tPersonBean.getUserLevel(), false);
    if (usersExceededMessage != null) {
      errors.add(new LabelValueBean(usersExceededMessage, "other.userLevel"));
    }

    if (!errors.isEmpty()) {
      for (LabelValueBean labelValueBean : errors) {
        msg.append(labelValueBean.getLabel() + " ");
      }
    }

    String pwd= rPersonBean.getPassword();
    String confirmPwd= rPersonBean.getPassword2();

    // Mismatch is reported only when both passwords are non-empty, compared after trimming: "a"
    // and "b" add the message, while "a" and an empty string do not add it here.
    if (pwd != null && !"".equals(pwd) && confirmPwd != null && !"".equals(confirmPwd)) {
      pwd= pwd.trim();
      confirmPwd= confirmPwd.trim();
      if (!pwd.equals(confirmPwd)) {
        msg.append(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.password.match", locale) + " ");
      }
    }

    return msg.length() > 0 ? msg.toString() : null;
  }

  /**
   * Validate a person bean before the update
   *
   * @param tPerson
   * @param rPersonBean
   * @param locale
   * @return
   */
  private String validateUserBeforeUpdate(TPersonBean tPerson, RPersonBean rPersonBean, Locale locale) {
    // Returns the joined error labels plus the mismatch text, or null when there are none. It also
    // changes rPersonBean as a side effect, which updatePerson relies on.
    String msg= "";

    List<LabelValueBean> errors= new ArrayList<LabelValueBean>();

    //the admin name should not be changed
    if ("admin".equalsIgnoreCase(rPersonBean.getUserName())) {
      // A requested user name of "admin" in any letter case is replaced by the stored login name,
      // so updatePerson never renames an account to it.
      rPersonBean.setUserName(tPerson.getLoginName());
    }

    //	 name and e-mail address uniqueness
    if (PersonBL.nameAndEmailExist(rPersonBean.getLastName(), rPersonBean.getFirstName(), rPersonBean.getEmailAddress(), tPerson.getObjectID())) {
      errors.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.nameAndEmail.unique", locale), "lastName"));
    }

    // Compares the stored level with the requested one and may add errors to the list.
    ProfileBL.validateUserLevel(tPerson, tPerson.getUserLevel(), rPersonBean.getUserLevel(), errors, locale);

    if (!errors.isEmpty()) {
      for (LabelValueBean labelValueBean : errors) {
        msg+= labelValueBean.getLabel() + " ";
      }
    }

    String pwd= rPersonBean.getPassword();
    String confirmPwd= rPersonBean.getPassword2();

    if (pwd != null && !"".equals(pwd) && confirmPwd != null && !"".equals(confirmPwd)) {
      pwd= pwd.trim();
      confirmPwd= confirmPwd.trim();
      if (!pwd.equals(confirmPwd)) {
        msg+= LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.password.match", locale) + " ";
      }
    }

    return msg.length() > 0 ? msg : null;

  }

  /**
   * Returns whether should do a password change
   *
   * @param pwd
   * @param confirmPwd
   * @return
   */
  private boolean doPasswordChange(String pwd, String confirmPwd) {
    // Both values must be non-null and non-empty, and equal after trimming; a null, an empty value
    // or a mismatch returns false.
    if (pwd != null && !"".equals(pwd) && confirmPwd != null && !"".equals(confirmPwd)) {
      pwd= pwd.trim();
      confirmPwd= confirmPwd.trim();
      if (pwd.equals(confirmPwd)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Complete the missing field of the rest bean from the
   * database values.
   *
   * @param rPersonBean
   * @param tPerson
   */
  private void completeRestBeanForUpdate(RPersonBean rPersonBean, TPersonBean tPerson) {

    // Only null counts as absent. An empty string from the JSON is kept and will overwrite the
    // stored value.
    if (rPersonBean.getUserName() == null) {
      rPersonBean.setUserName(tPerson.getLoginName());
    }

    if (rPersonBean.getFirstName() == null) {
      rPersonBean.setFirstName(tPerson.getFirstName());
    }

    if (rPersonBean.getLastName() == null) {
      rPersonBean.setLastName(tPerson.getLastName());
    }

    if (rPersonBean.getEmailAddress() == null) {
      rPersonBean.setEmailAddress(tPerson.getEmail());
    }

    if (rPersonBean.getPreferredLanguage() == null) {
      rPersonBean.setPreferredLanguage(tPerson.getPrefLocale());
    }

    if (rPersonBean.getPhone() == null) {
      rPersonBean.setPhone(tPerson.getPhone());
    }

    if (rPersonBean.getTheme() == null) {
      rPersonBean.setTheme(tPerson.getDesignPath());
    }

    if (rPersonBean.getSubstituteID() == null) {
      rPersonBean.setSubstituteID(tPerson.getSubstituteID());
    }
  }

  /**
   * Download an avatar icon for a person
   *
   * @param personID
   * @param request
   * @param response
   */
  public void downloadAvatar(Integer personID, HttpServletRequest request, HttpServletResponse response) {
    // With a null id or an unknown person, the icon key and name stay null. They are passed as
    // they are, together with the default user avatar path.
    String iconName= null;
    Integer iconKey= null;
    if (personID != null) {
      TPersonBean personBean= LookupContainer.getPersonBean(personID);
      if (personBean != null) {
        iconName= personBean.getSymbol();
        iconKey= personBean.getIconKey();
      }
    }
    BlobBL.download(iconKey, iconName, request, response, true, AvatarBL.DEFALUT_AVATAR_PATH_USER);
  }

  /**
   * Upload avatar for a person
   *
   * @param personID
   * @param request
   * @param response
   * @param bodyParts
   * @return
   */
  public String uploadAvatar(Integer personID, HttpServletRequest request, HttpServletResponse response, FormDataBodyPart bodyParts) {
    // Gives three outcomes: saved, person not found, or missing id or body part. Each is returned
    // as JSON built from an RSuccessBean.
    LOGGER.debug("Uploading avatar for person: " + personID);
    if (bodyParts != null && personID != null) {
      TPersonBean personBean= LookupContainer.getPersonBean(personID);
      if (personBean != null) {
        // Casts the entity to BodyPartEntity so its input stream can be read. The file name is
        // taken from the part's content disposition.
        BodyPartEntity bodyPartEntity= (BodyPartEntity)bodyParts.getEntity();
        String fileName= bodyParts.getContentDisposition().getFileName();
        LOGGER.debug("Avatar filename: " + fileName);
        Integer iconKey= personBean.getIconKey();
        // The avatar is saved under the person's existing icon key, read from the lookup bean.
        AvatarBL.saveAvatar(iconKey, bodyPartEntity.getInputStream(), fileName);
        return RCommonHelper.getInstance().convertToJson(new RSuccessBean("The avatar has benn uploaded successfully!", true, null));
      } else {
        LOGGER.debug("Failed to retrieve the target person by id");
        return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "Failed to retrieve the target person by id"));
      }
    } else {
      return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "Failed to upload the avatar!"));
    }

  }

}
