/*
 * Reads NoteValue rows for a patient's notes and shapes them for display and comparison.
 * Single-row lookups use HQL, either with the same live-row rule as notes (isDeleted 0,
 * nextModificationEntry null) or by following the version chain one step back. getPreviousNotes
 * and getDataResults instead run native SQL across the note, template, encounter and patient
 * schemas and fold the scalar rows into multi-value maps. getPreviousNotes keys its map by
 * NoteTrie (visit date plus note id) with NoteValueDescription entries, while getDataResults keys
 * by template id with per-note maps of ResultatsValues. Each query method opens its own session,
 * closes it in finally, and on error logs and returns what it had built without rethrowing.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.HashCodeUtil;
import ca.ralvivio.HibFonctions;
import ca.ralvivio.ISortOnNextItems;
import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.MultiMap;
import org.eclipse.compare.CompareStringItem;
import org.apache.commons.collections.map.MultiValueMap;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Dao pour les valeurs de notes
 */
public class NoteValueDAO extends BaseNoteValueDAO
{

	public NoteValueDAO()
	{
	}

	/**
	 * Retourne la liste de note non effacées
	 *
	 * @param note
	 * @return
	 */
	public List<NoteValue> findByNote(Note note)
	{
		// A null note short-circuits to null, whereas a failed query yields the empty list.
		if (note == null)
		{
			return null;
		}

		Session session = getSession();
		List<NoteValue> lstRep = new ArrayList<NoteValue>();
		try
		{
			// Only live values: not deleted and not replaced by a later version.
			Query query = session.createQuery("select n from NoteValue as n where n.note.id=:id and n.isDeleted=0 and n.nextModificationEntry is null");
			query.setInteger("id", note.getId());
			lstRep = query.list();
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return lstRep;
	}

	public NoteValue getCreatinineResult(Patient patient, NoteValue date)
	{
	    NoteValue note = null;
	    Session session = getSession();
	    try
	    {
	        // Matches the value of the named field inside the same note as date and checks that
	        // this note belongs to the patient; deleted rows are skipped, with no filter on
	        // version.
	        Query query = session.createQuery("select n from NoteValue as n where n.fieldName.name=:nameTaux " +
			        "and n.note.encounterAnchor.encounter.patient.id=:id_patient " +
			        "and n.note.id=:id_note " +
			        "and n.isDeleted=0");
	        query.setMaxResults(1);
	        query.setString("nameTaux", "TAUX_DE_CR_ATININE");
	        // date only supplies its note id; a null date or note throws inside the try, which is
	        // logged and gives null.
	        query.setInteger("id_note", date.getNote().getId());
	        query.setInteger("id_patient", patient.getId());
	        // setMaxResults(1) already limits the rows and the break keeps only the first; with no
	        // order by, any one of several matches may come back.
	        for (Iterator<NoteValue> i = query.iterate(); i.hasNext();)
	        {
	            note = i.next();
	            break;
	        }
	    }
	    catch (Exception e)
	    {
	        LibPlugin.log("SQL Erreur", e);
	    }
	    finally
	    {
	        closeSession(session);
	    }
	    return note;
	}

	public NoteValue getLastCreatinineDate(Patient patient)
	{
	    NoteValue note = null;
	    Session session = getSession();
	    try
	    {
	        // Among all the patient's non-deleted values of the named field, descending order on
	        // value with a limit of one picks the greatest value.
	        Query query = session.createQuery("select n from NoteValue as n where n.fieldName.name=:nameDate " +
			        "and n.note.encounterAnchor.encounter.patient.id=:id_patient " +
			        "and n.isDeleted=0 " +
			        "order by n.value desc");
	        query.setMaxResults(1);
	        query.setString("nameDate", "DATE_DU_R_SULTAT_DE_CR_ATININE");
	        query.setInteger("id_patient", patient.getId());
	        for (Iterator<NoteValue> i = query.iterate(); i.hasNext();)
	        {
	            note = i.next();
	            break;
	        }
	    }
	    catch (Exception e)
	    {
	        LibPlugin.log("SQL Erreur", e);
	    }
	    finally
	    {
	        closeSession(session);
	    }
	    return note;
	}

	public NoteValue getCreatinineResultWeight(Patient patient, NoteValue date)
	{
	    NoteValue note = null;
	    Session session = getSession();
	    try
	    {
	        // Same lookup as getCreatinineResult, for a different field name, within the note of
	        // date.
	        Query query = session.createQuery("select n from NoteValue as n where n.fieldName.name=:nameTaux " +
			        "and n.note.encounterAnchor.encounter.patient.id=:id_patient " +
			        "and n.note.id=:id_note " +
			        "and n.isDeleted=0");
	        query.setMaxResults(1);
	        query.setString("nameTaux", "POID_MAIGRE");
	        query.setInteger("id_note", date.getNote().getId());
	        query.setInteger("id_patient", patient.getId());
	        for (Iterator<NoteValue> i = query.iterate(); i.hasNext();)
	        {
	            note = i.next();
	            break;
	        }
	    }
	    catch (Exception e)
	    {
	        LibPlugin.log("SQL Erreur", e);
	    }
	    finally
	    {
	        closeSession(session);
	    }
	    return note;
	}

	/**
	 * Retourne la valeur précédente selon une valeur donnée
	 *
	 * @param note
	 * @return
	 */
	public NoteValue findPreviousModificationEntry(NoteValue note)
	{
		NoteValue item = null;
		Session session = getSession();
		try
		{
			// Walks the version chain one step back: the row whose nextModificationEntry is the
			// given value.
			Query query = session.createQuery("select n from NoteValue as n where n.nextModificationEntry.id=:id_notevalue");
			query.setInteger("id_notevalue", note.getId());
			query.setMaxResults(1);
			Iterator<NoteValue> i = query.iterate();
			if (i.hasNext())
			{
				item = i.next();
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return item;
	}

	/**
	 * The value that the note value of this id replaced, as an item to compare with it (its text,
	 * entry date and id); null when there is none.
	 */
	public CompareStringItem getPreviousNoteForComparison(Integer idValue)
	{
		// findPreviousModificationEntry reads only getId, so a NoteValue built from the id is
		// enough.
		NoteValue previous = findPreviousModificationEntry(new NoteValue(idValue));
		if (previous == null)
		{
			return null;
		}
		// A missing entry date becomes 0 so the comparison item always gets a long timestamp.
		return new CompareStringItem("", previous.getValue(), "", previous.getEntryDate() == null ? 0 : previous.getEntryDate().longValue(), previous.getId()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<NoteValue> findByModificationEntry(ModificationEntry modificationEntry)
	{
		List<NoteValue> result = new ArrayList<NoteValue>();
		Session session = getSession();
		try
		{
			// Every value tied to this modification entry, including deleted and replaced
			// versions.
			Query query = session.createQuery("select n from NoteValue as n where n.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result = query.list();
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return result;
	}

	/**
	 * Returns, keyed by NoteTrie, the field values of recent live notes that use the given
	 * template head, optionally for one patient only.
	 */
	public MultiValueMap getPreviousNotes(Patient pt, TemplatePart template)
	{
		MultiValueMap lstRep = new MultiValueMap();
		Session session = getSession();
		List<?> lst = new ArrayList<Object>();
		try
		{
			Calendar cal = Calendar.getInstance();
			String where = "where ";
			// With a patient, the window is the last five years and a placeholder for the patient
			// id is added; without one, it is the last six months across all patients, as epoch
			// milliseconds from getTimeInMillis.
			if (pt != null)
			{
				where += "p.id = ? and ";
				cal.add(Calendar.YEAR, -5);
				where += "n.entry_date > " + cal.getTimeInMillis() + " and ";
			}
			else
			{
				cal.add(Calendar.MONTH, -6);
				where += "n.entry_date > " + cal.getTimeInMillis() + " and ";
			}

			// The subquery picks live notes of live encounters after the cutoff; the outer query
			// joins each of their values to its field name and field, keeps notes of the requested
			// template head, and orders by note, then visit date, then first_control descending so
			// first-control fields lead within a note.
			String qry = 
				"select v.id_note, " +
					"v.id_field_name, " +
					"fn.description, " +
					"v.value_note, " +
					"n.id_encounter_anchor, " +
					"n.id_template_head, " + 
					"n.entry_date as date_visite, " + 
					"f.id_next_field, f.type_field, f.first_control, " +
					"fn.name as field_name " + 
					"from note.note_value as v " +
					"left join note.note as n on n.id = v.id_note\t" + 
					"left join template.field_name as fn on fn.id = v.id_field_name " + 
					"left join template.field as f on f.id_field_name = fn.id " +
					"where v.id_note in (" +
					"select n.id " + 
					"from Encounter.encounter_anchor as a " +
					"left join encounter.encounter e on  a.id_encounter=e.id " +
					"left join person.patient as p on p.id = e.id_patient " +
					"left join note.note as n on n.id_encounter_anchor = a.id " + 
					where +
					"e.id_next_modification_entry is null and " +
					"n.id_next_modification_entry is null and " +
					"n.is_deleted = 0 and " +
					"n.entry_date > " + cal.getTimeInMillis() +
					") and " +
					"n.id_template_head = ? " +
					"order by v.id_note, n.entry_date desc, f.first_control desc ";


			// Declaring each scalar fixes the Java type per column: entry_date comes back as
			// BigInteger, the ids and flags as Integer.
			SQLQuery query = session.createSQLQuery(qry)
					.addScalar("id_note", Hibernate.INTEGER)
					.addScalar("id_field_name", Hibernate.INTEGER)
					.addScalar("description", Hibernate.STRING)
					.addScalar("value_note", Hibernate.STRING)
					.addScalar("id_encounter_anchor", Hibernate.INTEGER)
					.addScalar("id_template_head", Hibernate.INTEGER)
					.addScalar("date_visite", Hibernate.BIG_INTEGER)
					.addScalar("id_next_field", Hibernate.INTEGER)
					.addScalar("type_field", Hibernate.INTEGER)
					.addScalar("first_control", Hibernate.INTEGER)
					.addScalar("field_name", Hibernate.STRING);
			// Rows past 100000 are not returned.
			query.setMaxResults(100000);
			// Positional parameters follow the placeholders' order: with a patient, index 0 is the
			// patient id and 1 the template id; without one, the template id is at index 0.
			int item = 0;
			if (pt != null)
				query.setInteger(item++, pt.getId().intValue());
			query.setInteger(item, template.getId().intValue());

			lst = query.list();
			for (Object note : lst)
			{
				// Column positions follow the select list, so o[6] is date_visite and o[10]
				// field_name.
				Object[] o = (Object[]) note;
				NoteValueDescription nv = new NoteValueDescription();
				nv.setId_note((Integer) o[0]);
				nv.setId_field_name((Integer) o[1]);
				nv.setDescription((String) o[2]);
				nv.setValue_note((String) o[3]);
				nv.setId_encounter_anchor((Integer) o[4]);
				nv.setId_template_head((Integer) o[5]);
				// A null entry_date would throw here; the exception is logged and rows already put
				// stay in the returned map.
				Long date_visite = new Long(((BigInteger) o[6]).longValue());
				nv.setDate_visite(date_visite);
				nv.setId_next_field((Integer) o[7]);
				nv.setType_field((Integer) o[8]);
				nv.setFirst_control((Integer) o[9]);
				nv.setFieldName((String) o[10]);
				// Values of one note share an equal NoteTrie key, so the map collects them in one
				// list in query order; three rows of note 12 with the same visit date give one key
				// with three entries.
				lstRep.put(new NoteTrie(date_visite, (Integer) o[0]), nv);
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return lstRep;
	}

	/**
	 * Retourne, par template, les valeurs de résultats des notes récentes,
	 * regroupées par note et contenant notevalue, templatePart, note, field
	 *
	 * @param pt patient
	 * @return
	 */
	public MultiMap getDataResults(Patient pt)
	{
		// mvm gathers the values of the current note keyed by note id; lstRep collects those
		// per-note maps under their template id.
		MultiMap mvm = new MultiValueMap();
		MultiMap lstRep = new MultiValueMap();
		Session session = getSession();
		List<?> lst = new ArrayList<Object>();

		try
		{
			Calendar cal = Calendar.getInstance();
			// Same window as getPreviousNotes: five years for one patient, six months for all.
			String where = "where ";
			if (pt != null)
			{
				where += "p.id = ? and ";
				cal.add(Calendar.YEAR, -5);
				where += "n.entry_date > " + cal.getTimeInMillis() + " and ";
			}
			else
			{
				cal.add(Calendar.MONTH, -6);
				where += "n.entry_date > " + cal.getTimeInMillis() + " and ";
			}

			// The innermost subquery selects live notes in the window; the middle one keeps notes
			// having a value whose field is a first control with field_text value_type 5; the
			// outer query returns every value of those notes with template, note id and field
			// label, ordered by note so each note's rows arrive together.
			String qry = 
			"select  t.id, t.description, n.id as id_note, v.value_note, f.label " +
			"from note.note_value as v left join note.note as n on n.id = v.id_note " +
			"left join template.field_name as fn on fn.id = v.id_field_name " +
			"left join template.field as f on f.id_field_name = fn.id " +
			"left join template.template_part as t on t.id =  f.id_template_part " + 
			"left join template.field_text as ft on ft.id_field =  f.id " +
			"where v.id_note in (" +
			"select v.id_note " +
			"from note.note_value as v left join note.note as n on n.id = v.id_note " +
			"left join template.field_name as fn on fn.id = v.id_field_name " +
			"left join template.field as f on fn.id =  f.id_field_name " +
			"left join template.field_text as ft on ft.id_field =  f.id " +
			"where f.first_control=1 and ft.value_type=5 " +
					"and v.id_note in (" +
					"select n.id " +
					"from Encounter.encounter_anchor as a " +
					"left join encounter.encounter e on  a.id_encounter=e.id " +
					"left join person.patient as p on p.id = e.id_patient " +
					"left join note.note as n on n.id_encounter_anchor = a.id " +
					where +
					"e.id_next_modification_entry is null and " +
					"n.id_next_modification_entry is null and " +
					"n.is_deleted = 0" + ")" +
					") " +
					"order by v.id_note, f.first_control DESC, f.id DESC";

			SQLQuery query = session.createSQLQuery(qry)
					.addScalar("id", Hibernate.INTEGER)
					.addScalar("description", Hibernate.STRING)
					.addScalar("id_note", Hibernate.INTEGER)
					.addScalar("value_note", Hibernate.STRING)
					.addScalar("label", Hibernate.STRING);
			query.setMaxResults(100000);	
			int item = 0;
			// Only the patient id is bound; without a patient the query has no placeholders.
			if (pt != null)
				query.setInteger(item++, pt.getId().intValue());
			lst = query.list();
			// lastIdNote and t remember the previous row, so a change of note id closes the group
			// built so far.
			int lastIdNote = -1;
			TemplatePart t = null;
			for (Object e : lst)
			{
				Object[] o = (Object[]) e;
				Integer templateId = (Integer) o[0];
				String templateDesc = (String) o[1];
				Integer noteId = (Integer) o[2];
				String valueNote = (String) o[3];
				String fieldName = (String) o[4];
				// Nouvelle note : on range les valeurs de la note précédente sous son template
				if (lastIdNote != noteId.intValue())
				{
					// The finished group is filed under the template of the previous row; on the
					// first row t is still null, so nothing is filed. With rows (note 7, template
					// 3), (7, 3), (9, 4), {7: two values} goes under template 3 when note 9
					// appears.
					if (t != null)
					{
						lstRep.put(t.getId(), mvm);
					}
					mvm = new MultiValueMap();
					lastIdNote = noteId;
				}
				t = new TemplatePart();
				t.setId(templateId);
				t.setDescription(templateDesc);

				Note n = new Note();
				n.setId(noteId);
				NoteValue nv = new NoteValue();
				nv.setValue(valueNote);
				Field f = new Field();
				f.setLabel(fieldName);

				// Only ids, value text and label are set on these entities; they are built with
				// new, not loaded from the session.
				mvm.put(n.getId(), new ResultatsValues(t, n, nv, f));
			}
			// The last group has no following row to close it, so it is filed after the loop; in
			// the example above, {9: one value} goes under template 4.
			if (t != null)
			{
				lstRep.put(t.getId(), mvm);
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return lstRep;
	}
	/**
	 * Carries one row of getPreviousNotes; the ISortOnNextItems methods map isFirst to
	 * first_control, next to id_next_field and id to id_field_name.
	 */
	public class NoteValueDescription implements ISortOnNextItems
	{
		//v.id_note, v.id_field_name, fn.description, v.value_note, n.id_encounter_anchor,
		// n.id_template_head, n.entry_date as date_visite,
		//f.id_next_field, f.type_field, f.first_control, fn.name as field_name
		Integer id_note;
		Integer id_field_name;
		String description;
		String value_note;
		Integer id_encounter_anchor;
		Integer id_template_head;
		Long date_visite;
		Integer id_next_field;
		Integer type_field;
		Integer first_control;
		String fieldName;

		public Integer getId_note()
		{
			return id_note;
		}

		public void setId_note(Integer id_note)
		{
			this.id_note = id_note;
		}

		public Integer getId_field_name()
		{
			return id_field_name;
		}

		public void setId_field_name(Integer id_field_name)
		{
			this.id_field_name = id_field_name;
		}

		public String getDescription()
		{
			return description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getValue_note()
		{
			return value_note;
		}

		public void setValue_note(String value_note)
		{
			this.value_note = value_note;
		}

		public Integer getId_encounter_anchor()
		{
			return id_encounter_anchor;
		}

		public void setId_encounter_anchor(Integer id_encounter_anchor)
		{
			this.id_encounter_anchor = id_encounter_anchor;
		}

		public Integer getId_template_head()
		{
			return id_template_head;
		}

		public void setId_template_head(Integer id_template_head)
		{
			this.id_template_head = id_template_head;
		}

		public Long getDate_visite()
		{
			return date_visite;
		}

		public void setDate_visite(Long date_visite)
		{
			this.date_visite = date_visite;
		}

		public Integer getId_next_field()
		{
			return id_next_field;
		}

		public void setId_next_field(Integer id_next_field)
		{
			this.id_next_field = id_next_field;
		}

		public Integer getType_field()
		{
			return type_field;
		}

		public void setType_field(Integer type_field)
		{
			this.type_field = type_field;
		}

		public Integer getFirst_control()
		{
			return first_control;
		}

		public void setFirst_control(Integer first_control)
		{
			this.first_control = first_control;
		}

		/**
		 * Pour implémenter ISortOnNextItems
		 */
		@Override
		public Integer getIsFirst()
		{
			return getFirst_control();
		}

		@Override
		public Integer getNext()
		{
			return getId_next_field();
		}

		@Override
		public void setNext(Integer item)
		{
			setId_next_field(item);
		}

		@Override
		public void setIsFirst(Integer i)
		{
		}

		@Override
		public Integer getId()
		{
			return getId_field_name();
		}

		public String getFieldName()
		{
			return fieldName;
		}

		public void setFieldName(String fieldName)
		{
			this.fieldName = fieldName;
		}
	}

	/**
	 * Groups the template, note, value and field built from one getDataResults row.
	 */
	public class ResultatsValues
	{
		TemplatePart template;
		Note note;
		NoteValue noteValue;
		Field field;
		private int fHashCode;

		public ResultatsValues(TemplatePart template, Note note, NoteValue noteValue, Field field)
		{
			this.template = template;
			this.note = note;
			this.noteValue = noteValue;
			this.field = field;
		}

		public TemplatePart getTemplate()
		{
			return template;
		}

		public NoteValue getNoteValue()
		{
			return noteValue;
		}

		public Note getNote()
		{
			return note;
		}

		public Field getField()
		{
			return field;
		}

		/**
		 * Two entries are equal when the ids of all four parts match; each part must be non-null
		 * here or the comparison throws.
		 */
		public boolean equals(Object aThat)
		{
			//check for self-comparison
			if ( this == aThat ) return true;

			//use an instanceof test to check for correct type
			//this also checks for null
			if ( !(aThat instanceof ResultatsValues) ) return false;
			//cast to native object is now safe
			ResultatsValues that = (ResultatsValues)aThat;

			//now a proper field-by-field evaluation can be made
			if (HibFonctions.EqualsUtil.areEqual(template.getId(), that.template.getId()) &&
					HibFonctions.EqualsUtil.areEqual(note.getId(),that.note.getId()) &&
					HibFonctions.EqualsUtil.areEqual(noteValue.getId(),that.noteValue.getId()) &&
					HibFonctions.EqualsUtil.areEqual(field.getId(),that.field.getId())) return true;
			return false;
		}

		public int hashCode()
		{
			// The hash is computed on first use and cached; a computed value of 0 is recomputed on
			// each call.
			if (fHashCode == 0) 
			{
				int result = 23;
				result = HashCodeUtil.hash(result, template);
				result = HashCodeUtil.hash(result, note);
				result = HashCodeUtil.hash(result, noteValue);
				result = HashCodeUtil.hash(result, field);
				fHashCode = result;
			}
			return fHashCode;
		}
	}

	/**
	 * Key that groups one note's values in getPreviousNotes by visit date and note id.
	 */
	public class NoteTrie
	{
		Long date_visite;
		Integer id_note;
		private int fHashCode;

		public NoteTrie(Long l, Integer i)
		{
			date_visite = l;
			id_note = i;
		}

		public Long getDate_visite()
		{
			return date_visite;
		}

		public void setDate_visite(Long date_visite)
		{
			this.date_visite = date_visite;
		}

		public Integer getId_note()
		{
			return id_note;
		}

		public void setId_note(Integer id_note)
		{
			this.id_note = id_note;
		}

		public boolean equals(Object aThat)
		{
			//check for self-comparison
			if ( this == aThat ) return true;

			//use an instanceof test to check for correct type
			//this also checks for null
			if ( !(aThat instanceof NoteTrie) ) return false;
			//cast to native object is now safe
			NoteTrie that = (NoteTrie)aThat;

			//now a proper field-by-field evaluation can be made
			if (HibFonctions.EqualsUtil.areEqual(date_visite, that.date_visite) &&
					HibFonctions.EqualsUtil.areEqual(id_note,that.id_note)) return true;
			return false;
		}

		public int hashCode()
		{
			// The setters do not reset the cached hash, so both fields must be set before the key
			// goes into a map.
			if (fHashCode == 0) 
			{
				int result = 23;
				result = HashCodeUtil.hash(result, date_visite);
				result = HashCodeUtil.hash(result, id_note);
				fHashCode = result;
			}
			return fHashCode;
		}
	}

	/**
	 * Pairs a visit date with a note id and caches its hash the same way as NoteTrie.
	 */
	public class NoteValuesTrie
	{
		Long date_visite;
		Integer id_note;
		private int fHashCode;

		public NoteValuesTrie(Long l, Integer i)
		{
			this.date_visite = l;
			this.id_note = i;
		}

		public Long getDate_visite()
		{
			return date_visite;
		}

		public void setDate_visite(Long date_visite)
		{
			this.date_visite = date_visite;
		}

		public Integer getId_note()
		{
			return id_note;
		}

		public void setId_note(Integer id_note)
		{
			this.id_note = id_note;
		}

		public boolean equals(Object aThat)
		{
			//check for self-comparison
			if ( this == aThat ) return true;

			//use an instanceof test to check for correct type
			//this also checks for null
			if ( !(aThat instanceof NoteTrie) ) return false;
			//cast to native object is now safe
			NoteTrie that = (NoteTrie)aThat;

			//now a proper field-by-field evaluation can be made
			if (HibFonctions.EqualsUtil.areEqual(this.date_visite, that.date_visite) &&
					HibFonctions.EqualsUtil.areEqual(this.id_note,that.id_note)) return true;
			return false;
		}

		public int hashCode()
		{
			if (fHashCode == 0) 
			{
				int result = 23;
				result = HashCodeUtil.hash(result, this.date_visite);
				result = HashCodeUtil.hash(result, this.id_note);
				fHashCode = result;
			}
			return fHashCode;
		}
	}
}
