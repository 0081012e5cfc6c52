package ca.ralvivio.ofys.data.server.hibernate.mapping;

/**
 * The single-type imports in EnumInteger and EnumSetInteger shadow this same-package interface, so
 * they use ca.ralvivio.ofys.util.EnumWithValue.
 */
public interface EnumWithValue extends ca.ralvivio.ofys.util.EnumWithValue {
    int getValue();
}
