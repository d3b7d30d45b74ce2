// Stand-in for Minecraft's AnvilScreenHandler (intermediary class_1706).
package net.minecraft;

/**
 * The anvil renames: the output is the first input with the typed name as its custom name (a
 * blank name removes the custom name). Combining with a second input is not part of the stand-in.
 */
public class class_1706 extends class_4861 {
    private String newItemName = "";
    private int levelCost;

    public class_1706(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.ANVIL, syncId, playerInventory, context);
    }

    /** setNewItemName: keeps at most 50 characters; true when the name changed. */
    public boolean method_7625(String name) {
        String cut = name.length() > 50 ? name.substring(0, 50) : name;
        if (cut.equals(newItemName)) return false;
        newItemName = cut;
        method_24928();
        return true;
    }

    /** getLevelCost */
    public int method_17369() {
        return levelCost;
    }

    @Override
    public void method_24928() {
        class_1799 first = field_22480.method_5438(0);
        levelCost = 0;
        class_1799 result = class_1799.field_8037;
        if (!first.method_7960() && field_22480.method_5438(1).method_7960()) {
            Object current = first.method_57824(class_9334.field_49631);
            String currentName = current instanceof class_2561 text ? text.getString() : null;
            if (newItemName.isBlank() ? currentName != null : !newItemName.equals(currentName)) {
                result = first.method_7972();
                if (newItemName.isBlank()) result.method_57381(class_9334.field_49631);
                else result.method_57379(class_9334.field_49631, class_2561.method_43470(newItemName));
                levelCost = 1;
            }
        }
        field_22479.method_5447(0, result);
    }

    @Override
    protected void onTakeOutput(class_1657 taker, class_1799 stack) {
        field_22480.method_5447(0, class_1799.field_8037);
    }
}
