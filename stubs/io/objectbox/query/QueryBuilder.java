// Stand-in for ObjectBox's QueryBuilder (io.objectbox:objectbox-java): the conditions (all must
// hold) and the order of a query over one Box. A condition reads the entity field that its
// Property names; booleans compare as 1 and 0, as the store keeps them.
package io.objectbox.query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Order> order = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(new Condition(property, false, value));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(new Condition(property, false, value));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1L : 0L);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        conditions.add(new Condition(property, true, value));
        return this;
    }

    /** Ascending by the property's value, nulls first (orderDesc: the reverse); without an order, by id. */
    public QueryBuilder<T> order(Property<T> property) {
        order.add(new Order(property, false));
        return this;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        order.add(new Order(property, true));
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), new ArrayList<>(order));
    }

    /** The stored value of a field: a String, a Long (numbers and booleans) or null. */
    static Object valueOf(Object entity, Property<?> property) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return (Boolean) value ? 1L : 0L;
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No field " + property.name + " in " + entity.getClass(), e);
        }
    }

    static final class Order {
        final Property<?> property;
        final boolean descending;

        Order(Property<?> property, boolean descending) {
            this.property = property;
            this.descending = descending;
        }
    }

    static final class Condition {
        final Property<?> property;
        final boolean less;
        final Object value;

        Condition(Property<?> property, boolean less, Object value) {
            this.property = property;
            this.less = less;
            this.value = value;
        }

        boolean matches(Object entity) {
            Object stored = valueOf(entity, property);
            if (less) {
                return stored instanceof Long && (Long) stored < (Long) value;
            }
            return value.equals(stored);
        }
    }
}
