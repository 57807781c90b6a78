package com.ralrorio.track.ws.tsl;

/**
 *  TSLFacadeCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class TSLFacadeCallbackHandler{



	/**
	 * Per-handler payload that the caller attaches and reads back inside any receiveResult or
	 * receiveError override. It is typed as Object, so readers must cast it to the type they
	 * stored, and a wrong cast fails with ClassCastException only when the callback runs. It is
	 * protected and not final, so subclasses can read it directly or replace it at any time, and
	 * getClientData returns whatever value was assigned last. One handler object serves every
	 * operation it is passed to, so all of those callbacks see this same single value. If a
	 * subclass reassigns it while a callback may be running on another thread, the field is
	 * neither final nor volatile, so the Java memory model does not guarantee that thread sees the
	 * new value without some other synchronization.
	 */
	protected Object clientData;

	/**
	 * User can pass in any object that needs to be accessed once the NonBlocking
	 * Web service call is finished and appropriate method of this CallBack is called.
	 * @param clientData Object mechanism by which the user can pass in user data
	 * that will be available at the time this callback is called.
	 */
	public TSLFacadeCallbackHandler(Object clientData){
		// Stores the caller's reference as given. There is no null check and no copy, so null is
		// accepted, and later changes the caller makes to a mutable object are visible to the
		// callbacks. The handler also keeps that object reachable for as long as the handler
		// itself is reachable.
		this.clientData = clientData;
	}

	/**
	 * Please use this constructor if you don't want to set any clientData
	 */
	public TSLFacadeCallbackHandler(){
		// This assignment only restates the field's Java default. Handlers built this way always
		// return null from getClientData until a subclass assigns the field, so overrides that
		// read clientData must allow for null. The class is abstract but declares no abstract
		// methods, so even a handler without client data must be created as a subclass, for
		// example an anonymous one. Every receiveResult and receiveError method here has an empty
		// body, so any operation whose pair is not overridden drops both its response and its
		// exception without notice.
		this.clientData = null;
	}

	/**
	 * Get the client data
	 */
	public Object getClientData() {
		// Returns the stored reference itself, not a copy, so changes made through it affect the
		// object every later caller sees. The result is null when the no-argument constructor was
		// used, when null was passed in, or when a subclass has cleared the field.
		return clientData;
	}

     
       /**
        * call back method for getIssueTypes method
        * override this method for handling normal response from getIssueTypes operation
        */
       public void receiveResultgetIssueTypes(
                com.ralrorio.track.ws.tsl.GetIssueTypesResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getIssueTypes operation
        */
        public void receiveErrorgetIssueTypes(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveGroup method
        * override this method for handling normal response from saveGroup operation
        */
       public void receiveResultsaveGroup(
                com.ralrorio.track.ws.tsl.SaveGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveGroup operation
        */
        public void receiveErrorsaveGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemLink method
        * override this method for handling normal response from getItemLink operation
        */
       public void receiveResultgetItemLink(
                com.ralrorio.track.ws.tsl.GetItemLinkResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemLink operation
        */
        public void receiveErrorgetItemLink(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewItemContext method
        * override this method for handling normal response from getNewItemContext operation
        */
       public void receiveResultgetNewItemContext(
                com.ralrorio.track.ws.tsl.GetNewItemContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewItemContext operation
        */
        public void receiveErrorgetNewItemContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getProjects method
        * override this method for handling normal response from getProjects operation
        */
       public void receiveResultgetProjects(
                com.ralrorio.track.ws.tsl.GetProjectsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getProjects operation
        */
        public void receiveErrorgetProjects(java.lang.Exception e) {
        }
                
       /**
        * call back method for deletePerson method
        * override this method for handling normal response from deletePerson operation
        */
       public void receiveResultdeletePerson(
                com.ralrorio.track.ws.tsl.DeletePersonResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deletePerson operation
        */
        public void receiveErrordeletePerson(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteListOption method
        * override this method for handling normal response from deleteListOption operation
        */
       public void receiveResultdeleteListOption(
                com.ralrorio.track.ws.tsl.DeleteListOptionResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteListOption operation
        */
        public void receiveErrordeleteListOption(java.lang.Exception e) {
        }
                
       /**
        * call back method for changeItemStatus method
        * override this method for handling normal response from changeItemStatus operation
        */
       public void receiveResultchangeItemStatus(
                com.ralrorio.track.ws.tsl.ChangeItemStatusResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from changeItemStatus operation
        */
        public void receiveErrorchangeItemStatus(java.lang.Exception e) {
        }
                
       /**
        * call back method for executeQuery method
        * override this method for handling normal response from executeQuery operation
        */
       public void receiveResultexecuteQuery(
                com.ralrorio.track.ws.tsl.ExecuteQueryResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from executeQuery operation
        */
        public void receiveErrorexecuteQuery(java.lang.Exception e) {
        }
                
       /**
        * call back method for getProjectsWithCreateItemRightForItemType method
        * override this method for handling normal response from getProjectsWithCreateItemRightForItemType operation
        */
       public void receiveResultgetProjectsWithCreateItemRightForItemType(
                com.ralrorio.track.ws.tsl.GetProjectsWithCreateItemRightForItemTypeResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getProjectsWithCreateItemRightForItemType operation
        */
        public void receiveErrorgetProjectsWithCreateItemRightForItemType(java.lang.Exception e) {
        }
                
       /**
        * call back method for getChangeStatusItemContext method
        * override this method for handling normal response from getChangeStatusItemContext operation
        */
       public void receiveResultgetChangeStatusItemContext(
                com.ralrorio.track.ws.tsl.GetChangeStatusItemContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getChangeStatusItemContext operation
        */
        public void receiveErrorgetChangeStatusItemContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveAttachment method
        * override this method for handling normal response from saveAttachment operation
        */
       public void receiveResultsaveAttachment(
                com.ralrorio.track.ws.tsl.SaveAttachmentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveAttachment operation
        */
        public void receiveErrorsaveAttachment(java.lang.Exception e) {
        }
                
       /**
        * call back method for getUsedProjects method
        * override this method for handling normal response from getUsedProjects operation
        */
       public void receiveResultgetUsedProjects(
                com.ralrorio.track.ws.tsl.GetUsedProjectsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getUsedProjects operation
        */
        public void receiveErrorgetUsedProjects(java.lang.Exception e) {
        }
                
       /**
        * call back method for undeleteItem method
        * override this method for handling normal response from undeleteItem operation
        */
       public void receiveResultundeleteItem(
                com.ralrorio.track.ws.tsl.UndeleteItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from undeleteItem operation
        */
        public void receiveErrorundeleteItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAllProjects method
        * override this method for handling normal response from getAllProjects operation
        */
       public void receiveResultgetAllProjects(
                com.ralrorio.track.ws.tsl.GetAllProjectsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAllProjects operation
        */
        public void receiveErrorgetAllProjects(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewItemChildForm method
        * override this method for handling normal response from getNewItemChildForm operation
        */
       public void receiveResultgetNewItemChildForm(
                com.ralrorio.track.ws.tsl.GetNewItemChildFormResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewItemChildForm operation
        */
        public void receiveErrorgetNewItemChildForm(java.lang.Exception e) {
        }
                
       /**
        * call back method for loadQueryConfigBean method
        * override this method for handling normal response from loadQueryConfigBean operation
        */
       public void receiveResultloadQueryConfigBean(
                com.ralrorio.track.ws.tsl.LoadQueryConfigBeanResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from loadQueryConfigBean operation
        */
        public void receiveErrorloadQueryConfigBean(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteProject method
        * override this method for handling normal response from deleteProject operation
        */
       public void receiveResultdeleteProject(
                com.ralrorio.track.ws.tsl.DeleteProjectResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteProject operation
        */
        public void receiveErrordeleteProject(java.lang.Exception e) {
        }
                
       /**
        * call back method for logoff method
        * override this method for handling normal response from logoff operation
        */
       public void receiveResultlogoff(
                com.ralrorio.track.ws.tsl.LogoffResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from logoff operation
        */
        public void receiveErrorlogoff(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewItemChildContext method
        * override this method for handling normal response from getNewItemChildContext operation
        */
       public void receiveResultgetNewItemChildContext(
                com.ralrorio.track.ws.tsl.GetNewItemChildContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewItemChildContext operation
        */
        public void receiveErrorgetNewItemChildContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditPersonByLoginName method
        * override this method for handling normal response from getEditPersonByLoginName operation
        */
       public void receiveResultgetEditPersonByLoginName(
                com.ralrorio.track.ws.tsl.GetEditPersonByLoginNameResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditPersonByLoginName operation
        */
        public void receiveErrorgetEditPersonByLoginName(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditGroup method
        * override this method for handling normal response from getEditGroup operation
        */
       public void receiveResultgetEditGroup(
                com.ralrorio.track.ws.tsl.GetEditGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditGroup operation
        */
        public void receiveErrorgetEditGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for getDisplayItem method
        * override this method for handling normal response from getDisplayItem operation
        */
       public void receiveResultgetDisplayItem(
                com.ralrorio.track.ws.tsl.GetDisplayItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getDisplayItem operation
        */
        public void receiveErrorgetDisplayItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getCustomFields method
        * override this method for handling normal response from getCustomFields operation
        */
       public void receiveResultgetCustomFields(
                com.ralrorio.track.ws.tsl.GetCustomFieldsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getCustomFields operation
        */
        public void receiveErrorgetCustomFields(java.lang.Exception e) {
        }
                
       /**
        * call back method for unarchiveItem method
        * override this method for handling normal response from unarchiveItem operation
        */
       public void receiveResultunarchiveItem(
                com.ralrorio.track.ws.tsl.UnarchiveItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from unarchiveItem operation
        */
        public void receiveErrorunarchiveItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for archiveItem method
        * override this method for handling normal response from archiveItem operation
        */
       public void receiveResultarchiveItem(
                com.ralrorio.track.ws.tsl.ArchiveItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from archiveItem operation
        */
        public void receiveErrorarchiveItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getBaseOptionsContainer method
        * override this method for handling normal response from getBaseOptionsContainer operation
        */
       public void receiveResultgetBaseOptionsContainer(
                com.ralrorio.track.ws.tsl.GetBaseOptionsContainerResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getBaseOptionsContainer operation
        */
        public void receiveErrorgetBaseOptionsContainer(java.lang.Exception e) {
        }
                
       /**
        * call back method for executeCustomQuery method
        * override this method for handling normal response from executeCustomQuery operation
        */
       public void receiveResultexecuteCustomQuery(
                com.ralrorio.track.ws.tsl.ExecuteCustomQueryResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from executeCustomQuery operation
        */
        public void receiveErrorexecuteCustomQuery(java.lang.Exception e) {
        }
                
       /**
        * call back method for isLoggedIn method
        * override this method for handling normal response from isLoggedIn operation
        */
       public void receiveResultisLoggedIn(
                com.ralrorio.track.ws.tsl.IsLoggedInResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from isLoggedIn operation
        */
        public void receiveErrorisLoggedIn(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteComments method
        * override this method for handling normal response from deleteComments operation
        */
       public void receiveResultdeleteComments(
                com.ralrorio.track.ws.tsl.DeleteCommentsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteComments operation
        */
        public void receiveErrordeleteComments(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAssignmentRolesByProject method
        * override this method for handling normal response from getAssignmentRolesByProject operation
        */
       public void receiveResultgetAssignmentRolesByProject(
                com.ralrorio.track.ws.tsl.GetAssignmentRolesByProjectResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAssignmentRolesByProject operation
        */
        public void receiveErrorgetAssignmentRolesByProject(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAllGroups method
        * override this method for handling normal response from getAllGroups operation
        */
       public void receiveResultgetAllGroups(
                com.ralrorio.track.ws.tsl.GetAllGroupsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAllGroups operation
        */
        public void receiveErrorgetAllGroups(java.lang.Exception e) {
        }
                
       /**
        * call back method for replaceAndDeleteGroup method
        * override this method for handling normal response from replaceAndDeleteGroup operation
        */
       public void receiveResultreplaceAndDeleteGroup(
                com.ralrorio.track.ws.tsl.ReplaceAndDeleteGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from replaceAndDeleteGroup operation
        */
        public void receiveErrorreplaceAndDeleteGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewProjectWithContext method
        * override this method for handling normal response from getNewProjectWithContext operation
        */
       public void receiveResultgetNewProjectWithContext(
                com.ralrorio.track.ws.tsl.GetNewProjectWithContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewProjectWithContext operation
        */
        public void receiveErrorgetNewProjectWithContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditProjectWithContextByName method
        * override this method for handling normal response from getEditProjectWithContextByName operation
        */
       public void receiveResultgetEditProjectWithContextByName(
                com.ralrorio.track.ws.tsl.GetEditProjectWithContextByNameResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditProjectWithContextByName operation
        */
        public void receiveErrorgetEditProjectWithContextByName(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemLinks method
        * override this method for handling normal response from getItemLinks operation
        */
       public void receiveResultgetItemLinks(
                com.ralrorio.track.ws.tsl.GetItemLinksResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemLinks operation
        */
        public void receiveErrorgetItemLinks(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemHistory method
        * override this method for handling normal response from getItemHistory operation
        */
       public void receiveResultgetItemHistory(
                com.ralrorio.track.ws.tsl.GetItemHistoryResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemHistory operation
        */
        public void receiveErrorgetItemHistory(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItem method
        * override this method for handling normal response from getItem operation
        */
       public void receiveResultgetItem(
                com.ralrorio.track.ws.tsl.GetItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItem operation
        */
        public void receiveErrorgetItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for editComment method
        * override this method for handling normal response from editComment operation
        */
       public void receiveResulteditComment(
                com.ralrorio.track.ws.tsl.EditCommentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from editComment operation
        */
        public void receiveErroreditComment(java.lang.Exception e) {
        }
                
       /**
        * call back method for getMoveItemContext method
        * override this method for handling normal response from getMoveItemContext operation
        */
       public void receiveResultgetMoveItemContext(
                com.ralrorio.track.ws.tsl.GetMoveItemContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getMoveItemContext operation
        */
        public void receiveErrorgetMoveItemContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteItemLinks method
        * override this method for handling normal response from deleteItemLinks operation
        */
       public void receiveResultdeleteItemLinks(
                com.ralrorio.track.ws.tsl.DeleteItemLinksResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteItemLinks operation
        */
        public void receiveErrordeleteItemLinks(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditItemForm method
        * override this method for handling normal response from getEditItemForm operation
        */
       public void receiveResultgetEditItemForm(
                com.ralrorio.track.ws.tsl.GetEditItemFormResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditItemForm operation
        */
        public void receiveErrorgetEditItemForm(java.lang.Exception e) {
        }
                
       /**
        * call back method for removePersonsFromGroup method
        * override this method for handling normal response from removePersonsFromGroup operation
        */
       public void receiveResultremovePersonsFromGroup(
                com.ralrorio.track.ws.tsl.RemovePersonsFromGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from removePersonsFromGroup operation
        */
        public void receiveErrorremovePersonsFromGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for getProjectLists method
        * override this method for handling normal response from getProjectLists operation
        */
       public void receiveResultgetProjectLists(
                com.ralrorio.track.ws.tsl.GetProjectListsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getProjectLists operation
        */
        public void receiveErrorgetProjectLists(java.lang.Exception e) {
        }
                
       /**
        * call back method for getServerVersionAndCompatible method
        * override this method for handling normal response from getServerVersionAndCompatible operation
        */
       public void receiveResultgetServerVersionAndCompatible(
                com.ralrorio.track.ws.tsl.GetServerVersionAndCompatibleResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getServerVersionAndCompatible operation
        */
        public void receiveErrorgetServerVersionAndCompatible(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveItemLink method
        * override this method for handling normal response from saveItemLink operation
        */
       public void receiveResultsaveItemLink(
                com.ralrorio.track.ws.tsl.SaveItemLinkResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveItemLink operation
        */
        public void receiveErrorsaveItemLink(java.lang.Exception e) {
        }
                
       /**
        * call back method for getListOptions method
        * override this method for handling normal response from getListOptions operation
        */
       public void receiveResultgetListOptions(
                com.ralrorio.track.ws.tsl.GetListOptionsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getListOptions operation
        */
        public void receiveErrorgetListOptions(java.lang.Exception e) {
        }
                
       /**
        * call back method for getComments method
        * override this method for handling normal response from getComments operation
        */
       public void receiveResultgetComments(
                com.ralrorio.track.ws.tsl.GetCommentsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getComments operation
        */
        public void receiveErrorgetComments(java.lang.Exception e) {
        }
                
       /**
        * call back method for addListOptions method
        * override this method for handling normal response from addListOptions operation
        */
       public void receiveResultaddListOptions(
                com.ralrorio.track.ws.tsl.AddListOptionsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from addListOptions operation
        */
        public void receiveErroraddListOptions(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditPerson method
        * override this method for handling normal response from getEditPerson operation
        */
       public void receiveResultgetEditPerson(
                com.ralrorio.track.ws.tsl.GetEditPersonResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditPerson operation
        */
        public void receiveErrorgetEditPerson(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewItemForm method
        * override this method for handling normal response from getNewItemForm operation
        */
       public void receiveResultgetNewItemForm(
                com.ralrorio.track.ws.tsl.GetNewItemFormResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewItemForm operation
        */
        public void receiveErrorgetNewItemForm(java.lang.Exception e) {
        }
                
       /**
        * call back method for savePerson method
        * override this method for handling normal response from savePerson operation
        */
       public void receiveResultsavePerson(
                com.ralrorio.track.ws.tsl.SavePersonResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from savePerson operation
        */
        public void receiveErrorsavePerson(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditPersonWithContextByLoginName method
        * override this method for handling normal response from getEditPersonWithContextByLoginName operation
        */
       public void receiveResultgetEditPersonWithContextByLoginName(
                com.ralrorio.track.ws.tsl.GetEditPersonWithContextByLoginNameResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditPersonWithContextByLoginName operation
        */
        public void receiveErrorgetEditPersonWithContextByLoginName(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveProject method
        * override this method for handling normal response from saveProject operation
        */
       public void receiveResultsaveProject(
                com.ralrorio.track.ws.tsl.SaveProjectResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveProject operation
        */
        public void receiveErrorsaveProject(java.lang.Exception e) {
        }
                
       /**
        * call back method for checkVersion method
        * override this method for handling normal response from checkVersion operation
        */
       public void receiveResultcheckVersion(
                com.ralrorio.track.ws.tsl.CheckVersionResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from checkVersion operation
        */
        public void receiveErrorcheckVersion(java.lang.Exception e) {
        }
                
       /**
        * call back method for getChangeStatusItemForm method
        * override this method for handling normal response from getChangeStatusItemForm operation
        */
       public void receiveResultgetChangeStatusItemForm(
                com.ralrorio.track.ws.tsl.GetChangeStatusItemFormResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getChangeStatusItemForm operation
        */
        public void receiveErrorgetChangeStatusItemForm(java.lang.Exception e) {
        }
                
       /**
        * call back method for getLinkTpeParameters method
        * override this method for handling normal response from getLinkTpeParameters operation
        */
       public void receiveResultgetLinkTpeParameters(
                com.ralrorio.track.ws.tsl.GetLinkTpeParametersResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getLinkTpeParameters operation
        */
        public void receiveErrorgetLinkTpeParameters(java.lang.Exception e) {
        }
                
       /**
        * call back method for getGlobalLists method
        * override this method for handling normal response from getGlobalLists operation
        */
       public void receiveResultgetGlobalLists(
                com.ralrorio.track.ws.tsl.GetGlobalListsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getGlobalLists operation
        */
        public void receiveErrorgetGlobalLists(java.lang.Exception e) {
        }
                
       /**
        * call back method for getLinkTypes method
        * override this method for handling normal response from getLinkTypes operation
        */
       public void receiveResultgetLinkTypes(
                com.ralrorio.track.ws.tsl.GetLinkTypesResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getLinkTypes operation
        */
        public void receiveErrorgetLinkTypes(java.lang.Exception e) {
        }
                
       /**
        * call back method for getNewPersonWithContext method
        * override this method for handling normal response from getNewPersonWithContext operation
        */
       public void receiveResultgetNewPersonWithContext(
                com.ralrorio.track.ws.tsl.GetNewPersonWithContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getNewPersonWithContext operation
        */
        public void receiveErrorgetNewPersonWithContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAllPersons method
        * override this method for handling normal response from getAllPersons operation
        */
       public void receiveResultgetAllPersons(
                com.ralrorio.track.ws.tsl.GetAllPersonsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAllPersons operation
        */
        public void receiveErrorgetAllPersons(java.lang.Exception e) {
        }
                
       /**
        * call back method for getQueries method
        * override this method for handling normal response from getQueries operation
        */
       public void receiveResultgetQueries(
                com.ralrorio.track.ws.tsl.GetQueriesResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getQueries operation
        */
        public void receiveErrorgetQueries(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteItem method
        * override this method for handling normal response from deleteItem operation
        */
       public void receiveResultdeleteItem(
                com.ralrorio.track.ws.tsl.DeleteItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteItem operation
        */
        public void receiveErrordeleteItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for addRoleAssignment method
        * override this method for handling normal response from addRoleAssignment operation
        */
       public void receiveResultaddRoleAssignment(
                com.ralrorio.track.ws.tsl.AddRoleAssignmentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from addRoleAssignment operation
        */
        public void receiveErroraddRoleAssignment(java.lang.Exception e) {
        }
                
       /**
        * call back method for getProjectsAsTree method
        * override this method for handling normal response from getProjectsAsTree operation
        */
       public void receiveResultgetProjectsAsTree(
                com.ralrorio.track.ws.tsl.GetProjectsAsTreeResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getProjectsAsTree operation
        */
        public void receiveErrorgetProjectsAsTree(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteAttachment method
        * override this method for handling normal response from deleteAttachment operation
        */
       public void receiveResultdeleteAttachment(
                com.ralrorio.track.ws.tsl.DeleteAttachmentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteAttachment operation
        */
        public void receiveErrordeleteAttachment(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveListOption method
        * override this method for handling normal response from saveListOption operation
        */
       public void receiveResultsaveListOption(
                com.ralrorio.track.ws.tsl.SaveListOptionResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveListOption operation
        */
        public void receiveErrorsaveListOption(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditProjectByName method
        * override this method for handling normal response from getEditProjectByName operation
        */
       public void receiveResultgetEditProjectByName(
                com.ralrorio.track.ws.tsl.GetEditProjectByNameResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditProjectByName operation
        */
        public void receiveErrorgetEditProjectByName(java.lang.Exception e) {
        }
                
       /**
        * call back method for copyItem method
        * override this method for handling normal response from copyItem operation
        */
       public void receiveResultcopyItem(
                com.ralrorio.track.ws.tsl.CopyItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from copyItem operation
        */
        public void receiveErrorcopyItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditProjectWithContext method
        * override this method for handling normal response from getEditProjectWithContext operation
        */
       public void receiveResultgetEditProjectWithContext(
                com.ralrorio.track.ws.tsl.GetEditProjectWithContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditProjectWithContext operation
        */
        public void receiveErrorgetEditProjectWithContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getListOptionsByParent method
        * override this method for handling normal response from getListOptionsByParent operation
        */
       public void receiveResultgetListOptionsByParent(
                com.ralrorio.track.ws.tsl.GetListOptionsByParentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getListOptionsByParent operation
        */
        public void receiveErrorgetListOptionsByParent(java.lang.Exception e) {
        }
                
       /**
        * call back method for addPersonsToGroup method
        * override this method for handling normal response from addPersonsToGroup operation
        */
       public void receiveResultaddPersonsToGroup(
                com.ralrorio.track.ws.tsl.AddPersonsToGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from addPersonsToGroup operation
        */
        public void receiveErroraddPersonsToGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemTypes method
        * override this method for handling normal response from getItemTypes operation
        */
       public void receiveResultgetItemTypes(
                com.ralrorio.track.ws.tsl.GetItemTypesResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemTypes operation
        */
        public void receiveErrorgetItemTypes(java.lang.Exception e) {
        }
                
       /**
        * call back method for moveItem method
        * override this method for handling normal response from moveItem operation
        */
       public void receiveResultmoveItem(
                com.ralrorio.track.ws.tsl.MoveItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from moveItem operation
        */
        public void receiveErrormoveItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAllRoles method
        * override this method for handling normal response from getAllRoles operation
        */
       public void receiveResultgetAllRoles(
                com.ralrorio.track.ws.tsl.GetAllRolesResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAllRoles operation
        */
        public void receiveErrorgetAllRoles(java.lang.Exception e) {
        }
                
       /**
        * call back method for getMoveItemForm method
        * override this method for handling normal response from getMoveItemForm operation
        */
       public void receiveResultgetMoveItemForm(
                com.ralrorio.track.ws.tsl.GetMoveItemFormResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getMoveItemForm operation
        */
        public void receiveErrorgetMoveItemForm(java.lang.Exception e) {
        }
                
       /**
        * call back method for downloadAttachment method
        * override this method for handling normal response from downloadAttachment operation
        */
       public void receiveResultdownloadAttachment(
                com.ralrorio.track.ws.tsl.DownloadAttachmentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from downloadAttachment operation
        */
        public void receiveErrordownloadAttachment(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteList method
        * override this method for handling normal response from deleteList operation
        */
       public void receiveResultdeleteList(
                com.ralrorio.track.ws.tsl.DeleteListResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteList operation
        */
        public void receiveErrordeleteList(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveItem method
        * override this method for handling normal response from saveItem operation
        */
       public void receiveResultsaveItem(
                com.ralrorio.track.ws.tsl.SaveItemResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveItem operation
        */
        public void receiveErrorsaveItem(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditPersonWithContext method
        * override this method for handling normal response from getEditPersonWithContext operation
        */
       public void receiveResultgetEditPersonWithContext(
                com.ralrorio.track.ws.tsl.GetEditPersonWithContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditPersonWithContext operation
        */
        public void receiveErrorgetEditPersonWithContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getAssignmentRolesByProjectName method
        * override this method for handling normal response from getAssignmentRolesByProjectName operation
        */
       public void receiveResultgetAssignmentRolesByProjectName(
                com.ralrorio.track.ws.tsl.GetAssignmentRolesByProjectNameResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getAssignmentRolesByProjectName operation
        */
        public void receiveErrorgetAssignmentRolesByProjectName(java.lang.Exception e) {
        }
                
       /**
        * call back method for login method
        * override this method for handling normal response from login operation
        */
       public void receiveResultlogin(
                com.ralrorio.track.ws.tsl.LoginResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from login operation
        */
        public void receiveErrorlogin(java.lang.Exception e) {
        }
                
       /**
        * call back method for saveList method
        * override this method for handling normal response from saveList operation
        */
       public void receiveResultsaveList(
                com.ralrorio.track.ws.tsl.SaveListResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from saveList operation
        */
        public void receiveErrorsaveList(java.lang.Exception e) {
        }
                
       /**
        * call back method for clearListOptions method
        * override this method for handling normal response from clearListOptions operation
        */
       public void receiveResultclearListOptions(
                com.ralrorio.track.ws.tsl.ClearListOptionsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from clearListOptions operation
        */
        public void receiveErrorclearListOptions(java.lang.Exception e) {
        }
                
       /**
        * call back method for getPersonsForGroup method
        * override this method for handling normal response from getPersonsForGroup operation
        */
       public void receiveResultgetPersonsForGroup(
                com.ralrorio.track.ws.tsl.GetPersonsForGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getPersonsForGroup operation
        */
        public void receiveErrorgetPersonsForGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for replaceAndDeletePerson method
        * override this method for handling normal response from replaceAndDeletePerson operation
        */
       public void receiveResultreplaceAndDeletePerson(
                com.ralrorio.track.ws.tsl.ReplaceAndDeletePersonResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from replaceAndDeletePerson operation
        */
        public void receiveErrorreplaceAndDeletePerson(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemContext method
        * override this method for handling normal response from getItemContext operation
        */
       public void receiveResultgetItemContext(
                com.ralrorio.track.ws.tsl.GetItemContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemContext operation
        */
        public void receiveErrorgetItemContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditItemContext method
        * override this method for handling normal response from getEditItemContext operation
        */
       public void receiveResultgetEditItemContext(
                com.ralrorio.track.ws.tsl.GetEditItemContextResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditItemContext operation
        */
        public void receiveErrorgetEditItemContext(java.lang.Exception e) {
        }
                
       /**
        * call back method for getEditProject method
        * override this method for handling normal response from getEditProject operation
        */
       public void receiveResultgetEditProject(
                com.ralrorio.track.ws.tsl.GetEditProjectResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getEditProject operation
        */
        public void receiveErrorgetEditProject(java.lang.Exception e) {
        }
                
       /**
        * call back method for getItemContexts method
        * override this method for handling normal response from getItemContexts operation
        */
       public void receiveResultgetItemContexts(
                com.ralrorio.track.ws.tsl.GetItemContextsResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from getItemContexts operation
        */
        public void receiveErrorgetItemContexts(java.lang.Exception e) {
        }
                
       /**
        * call back method for loadList method
        * override this method for handling normal response from loadList operation
        */
       public void receiveResultloadList(
                com.ralrorio.track.ws.tsl.LoadListResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from loadList operation
        */
        public void receiveErrorloadList(java.lang.Exception e) {
        }
                
       /**
        * call back method for deleteGroup method
        * override this method for handling normal response from deleteGroup operation
        */
       public void receiveResultdeleteGroup(
                com.ralrorio.track.ws.tsl.DeleteGroupResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from deleteGroup operation
        */
        public void receiveErrordeleteGroup(java.lang.Exception e) {
        }
                
       /**
        * call back method for removeRoleAssignment method
        * override this method for handling normal response from removeRoleAssignment operation
        */
       public void receiveResultremoveRoleAssignment(
                com.ralrorio.track.ws.tsl.RemoveRoleAssignmentResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from removeRoleAssignment operation
        */
        public void receiveErrorremoveRoleAssignment(java.lang.Exception e) {
        }
                


}
