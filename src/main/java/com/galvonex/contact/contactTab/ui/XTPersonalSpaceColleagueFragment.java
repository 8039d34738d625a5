package com.galvonex.contact.contactTab.ui;

/**
 * The contacts tab of a personal-space user, who has no company: the same list without the
 * organisation.
 */
public class XTPersonalSpaceColleagueFragment extends XTColleagueFragment {
}
