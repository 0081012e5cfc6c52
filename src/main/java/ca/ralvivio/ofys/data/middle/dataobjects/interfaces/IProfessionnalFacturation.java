package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * The billing settings of a professional.
 */
public interface IProfessionnalFacturation {
}
