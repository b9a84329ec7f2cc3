// Stand-in for Google Places' place (com.google.android.libraries.places.api.model.Place): a named
// place with its address, as a place search hands it back.
package com.google.android.libraries.places.api.model;

public class Place {
    private final String name;
    private final String address;

    public Place(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
