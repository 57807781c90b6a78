/*
 * Works out which persons should be told about each commit in a batch, and returns a map from
 * person ID to the set of commits that concern them. The public entry point loads the commits'
 * work items, their watcher records, the persons with read rights in each project, and the trigger
 * assignments and trigger fields. It then turns the assignments into person-level and
 * project-level trigger maps. Each commit is checked against the item's responsible person, owner,
 * originator, consultants and informants, and against everyone with read rights in its project.
 * Each check resolves the person's trigger and adds the commit when the matching flag on that
 * trigger's field is set.
 */
package com.pribevan.track.generalNotification;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.notify.field.NotifyFieldBL;
import com.pribevan.track.admin.customize.notify.settings.NotifySettingsBL;
import com.pribevan.track.admin.customize.notify.trigger.NotifyTriggerBL;
import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.beans.TNotifyBean;
import com.pribevan.track.beans.TNotifyFieldBean;
import com.pribevan.track.beans.TNotifySettingsBean;
import com.pribevan.track.beans.TNotifyTriggerBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTCommitMessageBean;
import com.pribevan.track.beans.base.BaseTNotifyBean;
import com.pribevan.track.beans.base.BaseTNotifySettingsBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.consInf.ConsInfBL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotifyHelper {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private NotifyHelper() {

    }

    private static final Logger LOGGER = LogManager.getLogger(NotifyHelper.class);

    private static List<TNotifySettingsBean> loadTriggerAssignments(Set<Integer> prjectIDs) {
        // The set is copied before the other-projects ID is added, so the caller's projectIDs set
        // is not changed.
        Set<Integer> projectIdsWithOther = new HashSet<>(prjectIDs);
        projectIdsWithOther.add(NotifySettingsBL.OTHERPROJECTSID);
        List<TNotifySettingsBean> triggerAssignments = NotifySettingsBL.loadAllByProjectIDs(projectIdsWithOther);
        return triggerAssignments;
    }

    /**
     * Groups the watcher records of all given items by work item ID in one pass over a single
     * batch load.
     */
    private static Map<Integer, List<TNotifyBean>> getWorkItemdToNotifyBeans(List<TWorkItemBean> workItems) {
        LOGGER.debug("Constructing WorkItemdToNotifyBeans for each work items");
        Map<Integer, List<TNotifyBean>> workItemIDToNotifyBeans = new HashMap<>();
        List<TNotifyBean> notifyBeans = ConsInfBL.loadWatcherByItems(
                workItems.stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toList()), null);

        LOGGER.debug("Number of notify beans: " + (notifyBeans != null ? notifyBeans.size() : 0));

        // A null or empty load gives an empty map, so get() returns null for an item without
        // watchers and callers must check for that.
        if (notifyBeans != null && !notifyBeans.isEmpty()) {
            notifyBeans.forEach(nb -> {
                Integer workItemId = nb.getWorkItem();
                // The first record for an item creates its list; later records for the same item
                // are appended in load order.
                List<TNotifyBean> raciPersons = workItemIDToNotifyBeans.get(workItemId);
                if (raciPersons == null) {
                    raciPersons = new ArrayList<>();
                    workItemIDToNotifyBeans.put(workItemId, raciPersons);
                }
                LOGGER.debug("Adding new raci person for item: " + workItemId + " personID: " + nb.getPersonID());
                raciPersons.add(nb);
            });

        }
        return workItemIDToNotifyBeans;
    }

    /**
     * Picks the trigger that governs a person in a project, in this order: the person's assignment
     * for that project, then the person's assignment under the other-projects ID, then the
     * project's own assignment, then the project-level other-projects assignment. Returns null
     * when nothing matches.
     */
    private static Integer getTriggerIdToCheck(Integer personID, Integer projectID,
            Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger) {
        Integer triggerIDToCheck = null;
        // Once a person has any person-level entry, the project-level branches are skipped. For
        // example, if person 7 has only a person assignment for project 3, then for project 5 the
        // result is null even when project 5 has its own trigger.
        if (personIdToProjectIdToTrigger.containsKey(personID)) {
            Map<Integer, TNotifyTriggerBean> personSpecificProjectToTrigger = personIdToProjectIdToTrigger
                    .get(personID);
            if (personSpecificProjectToTrigger != null) {

                if (personSpecificProjectToTrigger.containsKey(projectID)) {
                    LOGGER.debug("Found person specific trigger, person: " + personID + " project: " + projectID);
                    triggerIDToCheck = personSpecificProjectToTrigger.get(projectID).getObjectID();
                } else if (personSpecificProjectToTrigger.containsKey(NotifySettingsBL.OTHERPROJECTSID)) {
                    LOGGER.debug("Found person specific trigger (defined by Other workspace), person: " + personID
                            + " project: " + projectID);
                    triggerIDToCheck = personSpecificProjectToTrigger.get(NotifySettingsBL.OTHERPROJECTSID).getObjectID();
                }
            }
        } else if (projectIdToTrigger.containsKey(projectID)) {
            LOGGER.debug("Found project specific trigger, person: " + personID + " project: " + projectID);
            triggerIDToCheck = projectIdToTrigger.get(projectID).getObjectID();
        } else {
            LOGGER.debug("Found project specific trigger (defined by Other workspace), person: " + personID
                    + " project: " + projectID);
            // This is the last fallback. With no other-projects trigger assigned either, the
            // result stays null and every check treats the person as not interested.
            TNotifyTriggerBean defaultTrigger = projectIdToTrigger.get(NotifySettingsBL.OTHERPROJECTSID);
            if (defaultTrigger != null) {
                triggerIDToCheck = defaultTrigger.getObjectID();
            }

        }
        LOGGER.debug("The trigger id assigned for person: " + personID + " and for project: " + projectID + " is: "
                + triggerIDToCheck);
        return triggerIDToCheck;
    }

    /**
     * Fetches read-rights persons once per project instead of once per commit. The set comes back
     * from AccessBeans with a one-element rights array and is stored as is, even when null.
     */
    private static Map<Integer, Set<Integer>> getProjectIdToPersonsWithReadRights(Set<Integer> prjectIDs) {
        int[] readRights = { 0 };
        Map<Integer, Set<Integer>> projectIDToPersonsonsWithReadRights = new HashMap<>();
        prjectIDs.forEach(p -> {
            Set<Integer> personsWithReadRight = AccessBeans.getPersonSetByProjectRights(p, readRights);
            projectIDToPersonsonsWithReadRights.put(p, personsWithReadRight);
        });
        return projectIDToPersonsonsWithReadRights;
    }

    /**
     * Fills the two caller-supplied maps from the assignments. An assignment with both a person
     * and a project goes into that person's inner map, and one with only a project goes into the
     * project map. One without a project, or whose trigger did not load, is dropped.
     */
    private static void constructPersonAndProjectSpecificTriggers(Set<Integer> triggerdIDs,
            List<TNotifySettingsBean> triggerAssignments,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger,
            Map<Integer, TNotifyTriggerBean> projectIdToTrigger) {
        List<TNotifyTriggerBean> triggers = NotifyTriggerBL.loadByPrimaryKeys(triggerdIDs);
        // Indexes the loaded triggers by ID, so each assignment can look its trigger up without
        // another load.
        Map<Integer, TNotifyTriggerBean> triggerIDToTriggerBean = triggers.stream().collect(HashMap::new,
                (m, li) -> m.put(li.getObjectID(), li), HashMap::putAll);
        LOGGER.debug(
                "Constructing person and project specific triggers, triggerAssignments size: "
                        + triggerAssignments.size());
        // When several assignments land on the same key, the one later in the list overwrites the
        // earlier ones. An assignment under the other-projects ID is stored under that ID like any
        // project, which is where getTriggerIdToCheck looks for fallbacks.
        triggerAssignments.forEach(assignment -> {
            Integer projectID = assignment.getProject();
            Integer personID = assignment.getPerson();
            Integer triggerID = assignment.getNotifyTrigger();
            TNotifyTriggerBean trigger = triggerIDToTriggerBean.get(triggerID);
            if (trigger != null) {
                if (projectID != null && personID != null) {
                    Map<Integer, TNotifyTriggerBean> personSpecificProjectIDToTriger = personIdToProjectIdToTrigger
                            .computeIfAbsent(personID, k -> new HashMap<>());
                    personSpecificProjectIDToTriger.put(projectID, trigger);

                } else if (projectID != null) {
                    projectIdToTrigger.put(projectID, trigger);
                }
            }
        });
        LOGGER.debug("Constructing person and project specific triggers, projectIdToTrigger size: "
                + projectIdToTrigger.size());

    }

    /**
     * Adds the commit for the item's responsible person when that person's resolved trigger has a
     * field with the responsible flag set. No trigger, or no field with action type 4 for it,
     * means no entry.
     */
    private static void checkResponsible(TWorkItemBean workItem, Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger,
            Map<Integer, TNotifyFieldBean> triggerIDToField,
            Map<Integer, Set<TCommitMessageBean>> personIDToInterestedWorkItems, TCommitMessageBean commit) {
        Integer responsible = workItem.getResponsibleID();
        Integer workItemId = workItem.getObjectID();
        Integer triggerId = getTriggerIdToCheck(responsible, workItem.getProjectID(), projectIdToTrigger,
                personIdToProjectIdToTrigger);
        LOGGER.debug(
                "Checking if the item responsible should be notified, workItemId: " + workItemId + " responsible: "
                        + responsible + " triggerId: " + triggerId);
        if (triggerId != null) {
            TNotifyFieldBean fieldToCheck = triggerIDToField.get(triggerId);
            if (fieldToCheck != null && fieldToCheck.isResponsible()) {
                LOGGER.debug("The responsible of work item with number " + workItemId
                        + " is interested in work item changes!");
                addNewInterestedCommit(personIDToInterestedWorkItems, responsible, commit);
            }
        }
        LOGGER.debug("The responsible of work item with number " + workItemId
                + " is NOT interested in work item changes!");

    }

    /**
     * The owner is tested against the manager flag of the resolved field. Otherwise this follows
     * the same steps as the responsible check.
     */
    private static void checkOwner(TWorkItemBean workItem, Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger,
            Map<Integer, TNotifyFieldBean> triggerIDToField,
            Map<Integer, Set<TCommitMessageBean>> personIDToInterestedCommits, TCommitMessageBean commit) {
        Integer owner = workItem.getOwnerID();
        Integer triggerId = getTriggerIdToCheck(owner, workItem.getProjectID(), projectIdToTrigger,
                personIdToProjectIdToTrigger);
        Integer workItemId = workItem.getObjectID();

        if (triggerId != null) {
            TNotifyFieldBean fieldToCheck = triggerIDToField.get(triggerId);
            if (fieldToCheck != null && fieldToCheck.isManager()) {
                LOGGER.debug("The owner of work item with number " + workItemId
                        + " is interested in work item changes!");
                addNewInterestedCommit(personIDToInterestedCommits, owner, commit);
            }
        }
        LOGGER.debug("The owner of work item with number " + workItemId
                + " is NOT interested in work item changes!");

    }

    /**
     * The originator is resolved against the item's project and qualifies only through the
     * originator flag of the trigger's field.
     */
    private static void checkOriginator(TWorkItemBean workItem, Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger,
            Map<Integer, TNotifyFieldBean> triggerIDToField,
            Map<Integer, Set<TCommitMessageBean>> personIDToInterestedCommits, TCommitMessageBean commit) {
        Integer workItemId = workItem.getObjectID();
        Integer originator = workItem.getOriginatorID();
        Integer triggerId = getTriggerIdToCheck(originator, workItem.getProjectID(), projectIdToTrigger,
                personIdToProjectIdToTrigger);
        if (triggerId != null) {
            TNotifyFieldBean fieldToCheck = triggerIDToField.get(triggerId);
            if (fieldToCheck != null && fieldToCheck.isOriginator()) {

                LOGGER.debug("The originator of work item with number " + workItemId
                        + " is interested in work item changes!");
                addNewInterestedCommit(personIDToInterestedCommits, originator, commit);
            }
        }
        LOGGER.debug("The originator of work item with number " + workItemId
                + " is NOT interested in work item changes!");

    }

    /**
     * Walks the watcher records of this item and resolves each person's trigger against the item's
     * project. The role letter decides which flag is read.
     */
    private static void checkConsInf(TWorkItemBean workItem,
            Map<Integer, Set<TCommitMessageBean>> personIDToInterestedCommits,
            Map<Integer, List<TNotifyBean>> workItemIDToNotifyBeans,
            Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger,
            Map<Integer, TNotifyFieldBean> triggerIDToField, TCommitMessageBean commit) {
        // An item with no watcher records has no entry in the map, so this null check is the
        // normal path for such items.
        List<TNotifyBean> toNotify = workItemIDToNotifyBeans.get(workItem.getObjectID());
        if (toNotify != null) {
            for (TNotifyBean notifyBean : toNotify) {
                Integer personId = notifyBean.getPersonID();
                Integer workItemId = workItem.getObjectID();
                LOGGER.debug("The person with objectID: " + personId + " has RACI role in work item: " + workItemId);

                Integer triggerId = getTriggerIdToCheck(notifyBean.getPersonID(), workItem.getProjectID(),
                        projectIdToTrigger, personIdToProjectIdToTrigger);
                if (triggerId != null) {
                    if (triggerIDToField.get(triggerId) != null) {
                        TNotifyFieldBean fieldToCheck = triggerIDToField.get(triggerId);
                        String raciRole = notifyBean.getRaciRole();
                        if (raciRole != null) {

                            // Role "c" needs the consultant flag and role "i" needs the informant
                            // flag. The comparison is case-sensitive, so any other or differently
                            // cased role adds nothing.
                            if ("c".equals(raciRole) && fieldToCheck.isConsultant()) {
                                LOGGER.debug("The person with objectID: " + personId
                                        + " has RACI role (consultant) in work item and is interested in it!");
                                addNewInterestedCommit(personIDToInterestedCommits, personId, commit);
                            }

                            if ("i".equals(raciRole) && fieldToCheck.isInformant()) {
                                LOGGER.debug("The person with objectID: " + personId
                                        + " has RACI role (informant) in work item and is interested in it!");
                                addNewInterestedCommit(personIDToInterestedCommits, personId, commit);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The person's set is created on first use. Every check passes the same commit object, so a
     * person who qualifies through several roles, say as responsible and as observer, still holds
     * that commit once.
     */
    private static void addNewInterestedCommit(Map<Integer, Set<TCommitMessageBean>> personIDToInterestedWorkItems,
            Integer personId, TCommitMessageBean commit) {
        if (personIDToInterestedWorkItems.containsKey(personId)) {
            personIDToInterestedWorkItems.get(personId).add(commit);
        } else {
            Set<TCommitMessageBean> interestedCommits = new HashSet<>();
            interestedCommits.add(commit);
            personIDToInterestedWorkItems.put(personId, interestedCommits);
        }

    }

    /**
     * Adds the commit for each person with read rights in the commit's project whose trigger field
     * has the observer flag. This runs for every commit, whether or not its work item was loaded.
     */
    private static void checkPersonsWithReadRigths(Integer projectID,
            Map<Integer, Set<TCommitMessageBean>> personIDToInterestedCommits,
            Map<Integer, TNotifyFieldBean> triggerIDToField, Set<Integer> personsWithReadRight,
            Map<Integer, TNotifyTriggerBean> projectIdToTrigger,
            Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger, TCommitMessageBean commit) {
        LOGGER.debug("Number of persons with read right in project: " + projectID + " are: "
                + (personsWithReadRight != null ? personsWithReadRight.size() : 0));
        // A null set, such as for a commit whose project is not among the requested projectIDs,
        // adds nothing.
        if (personsWithReadRight != null && !personsWithReadRight.isEmpty()) {
            for (Integer personID : personsWithReadRight) {
                Integer triggerId = getTriggerIdToCheck(personID, projectID, projectIdToTrigger,
                        personIdToProjectIdToTrigger);
                if (triggerId != null) {
                    TNotifyFieldBean fieldToCheck = triggerIDToField.get(triggerId);
                    if (fieldToCheck != null && fieldToCheck.isObserver()) {
                        LOGGER.debug("Person: " + personID + " is interested in commit: true");
                        addNewInterestedCommit(personIDToInterestedCommits, personID, commit);
                    } else {
                        LOGGER.debug("Person: " + personID + " is interested in commit: false");
                    }
                } else {
                    LOGGER.debug("Person: " + personID + " is interested in commit: false");
                }

            }

        }
    }

    /**
     * Creates a map that holds person IDs as keys and interested
     * commits as values.
     */
    public static Map<Integer, Set<TCommitMessageBean>> createPersonIdToInterestedCommits(Set<Integer> projectIDs,
            List<TCommitMessageBean> newCommits) {
        // Only persons who qualify for at least one commit appear in the result; nobody is mapped
        // to an empty set.
        LOGGER.debug("Constructing map for: PersonIdToInterestedCommits");
        // Collects the distinct work item IDs referenced by the commits and skips commits without
        // an item, so each item is loaded once.
        Set<Integer> workItemIDs = new HashSet<>();
        workItemIDs.addAll(newCommits.stream().filter(commit -> commit.getWorkItem() != null)
                .map(BaseTCommitMessageBean::getWorkItem).collect(Collectors.toList()));
        List<TWorkItemBean> workItems = ItemBL.loadByWorkItemKeys(
                workItemIDs.stream().mapToInt(Integer::intValue).toArray());
        Map<Integer, TWorkItemBean> workItemIDToWorkItem = new HashMap<>();
        Map<Integer, Set<TCommitMessageBean>> personIDToInterestedCommits = new HashMap<>();
        Set<Integer> allPersons = new HashSet<>();
        Map<Integer, List<TNotifyBean>> workItemIDToNotifyBeans = getWorkItemdToNotifyBeans(workItems);
        workItemIDToNotifyBeans.values().forEach(
                nBeans -> allPersons.addAll(nBeans.stream().map(BaseTNotifyBean::getPersonID).collect(Collectors.toSet())));

        // Indexes the loaded items by ID for the per-commit lookup below. An ID the load did not
        // return simply has no entry.
        workItems.forEach(w -> {
            allPersons.add(w.getResponsibleID());
            allPersons.add(w.getOwnerID());
            allPersons.add(w.getOriginatorID());
            workItemIDToWorkItem.put(w.getObjectID(), w);
        });
        LOGGER.debug("Number of work items: " + workItems.size());

        // A project may map to null here, which both this loop and checkPersonsWithReadRigths
        // tolerate.
        Map<Integer, Set<Integer>> projectIDToPersonsonsWithReadRights = getProjectIdToPersonsWithReadRights(projectIDs);
        projectIDToPersonsonsWithReadRights.values().forEach(persons -> {
            if (persons != null) {
                allPersons.addAll(persons);
            }
        });

        // The assignments include the other-projects entry, so that persons and projects without
        // their own trigger can fall back to it.
        List<TNotifySettingsBean> triggerAssignments = loadTriggerAssignments(projectIDs);

        // Trigger IDs are collected into a set so each trigger and its fields are loaded once.
        Set<Integer> triggerdIDs = triggerAssignments.stream().map(BaseTNotifySettingsBean::getNotifyTrigger)
                .collect(Collectors.toSet());
        List<TNotifyFieldBean> triggerFields = NotifyFieldBL.loadByTriggerIDs(triggerdIDs);
        // Only fields whose action type equals 4 are kept, keyed by trigger ID. If a trigger has
        // several such fields, the last one in the list wins.
        Map<Integer, TNotifyFieldBean> triggerIDToField = triggerFields.stream().filter(
                triggerField -> triggerField.getActionType().equals(4))
                .collect(HashMap::new, (m, li) -> m.put(li.getNotifyTrigger(), li), HashMap::putAll);

        // Both maps start empty and are filled by the next call. They must be complete before the
        // commit loop reads them through getTriggerIdToCheck.
        Map<Integer, Map<Integer, TNotifyTriggerBean>> personIdToProjectIdToTrigger = new HashMap<>();
        Map<Integer, TNotifyTriggerBean> projectIdToTrigger = new HashMap<>();
        constructPersonAndProjectSpecificTriggers(triggerdIDs, triggerAssignments, personIdToProjectIdToTrigger,
                projectIdToTrigger);
        LOGGER.debug("Number of new commits: " + newCommits.size());
        newCommits.forEach(commit -> {
            Integer projectID = commit.getProject();
            Set<Integer> personsWithReadRight = projectIDToPersonsonsWithReadRights.get(projectID);
            Integer workItemID = commit.getWorkItem();
            TWorkItemBean workItemBean = null;
            if (workItemID != null) {
                workItemBean = workItemIDToWorkItem.get(workItemID);
            }

            // The role checks need the loaded work item. A commit without an item ID, or whose
            // item did not load, goes straight to the read-rights check.
            if (workItemID != null && workItemBean != null) {
                checkResponsible(workItemBean, projectIdToTrigger, personIdToProjectIdToTrigger, triggerIDToField,
                        personIDToInterestedCommits, commit);
                checkOwner(workItemBean, projectIdToTrigger, personIdToProjectIdToTrigger, triggerIDToField,
                        personIDToInterestedCommits, commit);
                checkOriginator(workItemBean, projectIdToTrigger, personIdToProjectIdToTrigger, triggerIDToField,
                        personIDToInterestedCommits, commit);
                checkConsInf(workItemBean, personIDToInterestedCommits, workItemIDToNotifyBeans,
                        projectIdToTrigger, personIdToProjectIdToTrigger, triggerIDToField, commit);
            } else {
                LOGGER.debug("Work item is null, workItemID: " + workItemID + " workItemBean: " + workItemBean);
            }
            // Read rights are looked up by the commit's own project, not the item's project, so
            // the two may differ for the same commit.
            checkPersonsWithReadRigths(projectID, personIDToInterestedCommits, triggerIDToField, personsWithReadRight,
                    projectIdToTrigger, personIdToProjectIdToTrigger, commit);
        });

        return personIDToInterestedCommits;
    }

}
