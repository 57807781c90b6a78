/*
 * Serves a person's avatar to a REST caller through one shared instance. It looks the person up in
 * LookupContainer. If the person is found, AvatarBL writes the image into the servlet response and
 * an empty 200 Response is returned. Otherwise the reply is a JSON RSuccessBean with success
 * false.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RAvatarBL {

	private static final Logger LOGGER = LogManager.getLogger(RAvatarBL.class);
	private static final RAvatarBL instance = new RAvatarBL();

	private RAvatarBL() {
	}

	public static RAvatarBL getInstance() {
		return instance;
	}

	/**
	 * Get the avatar
	 * @param personID
	 * @param inline
	 */
	public Response downloadAvatar(Integer personID,  Boolean inline, HttpServletRequest request, HttpServletResponse reponse) {
		TPersonBean personBean = LookupContainer.getPersonBean(personID);
		// Without a value, inline becomes true, so booleanValue below never runs on null and a
		// missing parameter still gives an inline download.
		if (inline == null) {
			inline = true;
		}			
		if (personBean!=null) {					
			LOGGER.debug("Downloading avatar for: " + personID);
			// AvatarBL writes the bytes straight into the servlet response, which is why the built
			// Response carries no entity of its own.
			AvatarBL.downloadAvatar(request, reponse, personID, null, inline.booleanValue(), null);
			return Response.ok().build();
		} else {
			LOGGER.debug("Avatar for person: " + personID + " not found!");
			String errorJson = RCommonHelper.getInstance()
					.convertToJson(new RSuccessBean(null, false, "The target person not found!"));
			// An unknown person still gets HTTP 200, so callers must read success false in the
			// JSON body.
			return Response.ok().entity(errorJson).build();
		}				
	}

}
