package com.galvonex.router.protocol;

import java.io.Serializable;
import java.util.Objects;

/**
 * A department as the routed pickers hand it over: its id and name.
 */
public class OrgDetail implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrgDetail && Objects.equals(id, ((OrgDetail) o).id) && Objects.equals(name, ((OrgDetail) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
