/*
 * Holds one company role as an id and a name, serializable as a whole. Two roles are equal only
 * when both the id and the name match, with null matching null. hashCode hashes the same two
 * fields, so roles work in hash-based sets and maps.
 */
package com.galvonex.newappcenter.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * A role of the company that an app's scope may name.
 */
public class CompanyRoleTagInfo implements Serializable {
    private String id;
    private String rolename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompanyRoleTagInfo && Objects.equals(id, ((CompanyRoleTagInfo) o).id)
                && Objects.equals(rolename, ((CompanyRoleTagInfo) o).rolename);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, rolename);
    }
}
