// Stand-in for ObjectBox's PropertyConverter (io.objectbox:objectbox-java): turns a field's value
// into the stored value and back.
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
