package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A module entry: a menu row or a module of the app, with the link it opens.
 */
public class ModuleBean implements Serializable {
    /**
     * Being Serializable with only String fields, a whole entry can go into a Bundle through
     * putSerializable.
     */
    private String id;
    private String name;
    private String module_id;
    private String outlink;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
