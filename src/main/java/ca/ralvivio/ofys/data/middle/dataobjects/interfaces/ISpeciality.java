package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * The speciality of a professional.
 */
public interface ISpeciality {
}
