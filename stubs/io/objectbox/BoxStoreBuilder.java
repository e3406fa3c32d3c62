// Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox:objectbox-java): gathers the model and
// the entities and builds an in-memory BoxStore. The directory is only kept; no file is written.
package io.objectbox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxStoreBuilder {
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private final List<String> modelEntities;
    File directory;
    Object context;

    public BoxStoreBuilder(byte[] model) {
        modelEntities = Arrays.asList(new String(model, StandardCharsets.UTF_8).split("\n"));
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        this.context = context;
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /** Fails for an entity that the model does not hold under the same name and id. */
    public BoxStore build() {
        for (EntityInfo<?> info : entityInfoList) {
            if (!modelEntities.contains(info.getDbName() + " " + info.getEntityId())) {
                throw new IllegalStateException("Entity " + info.getDbName() + " with id " + info.getEntityId() + " is not in the model");
            }
        }
        return new BoxStore(this);
    }
}
