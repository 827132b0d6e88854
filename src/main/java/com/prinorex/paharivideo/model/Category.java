package com.prinorex.paharivideo.model;

import java.util.ArrayList;

/**
 * A category as getCategories answers it; its subcategories have an id and a name alone.
 */
public class Category {
    private int id;
    private String name;
    /**
     * Top-level categories must carry a list, even an empty one, since MainActivity loops over it
     * unchecked.
     */
    private ArrayList<Category> subcategories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Category> getSubcategories() {
        return subcategories;
    }
}
