/*
 * Moves each patient image's document type into a row of common.label_res and then drops the
 * document_type column from person.patient_image. doit reads every image with its type and maps
 * the type to a label whose id is the type's own value. It then inserts one link per image under a
 * new modification entry, using ids from a reserved sequence range while the table's triggers are
 * off, and drops the column afterwards. All steps share one transaction on the connection held in
 * a static field, committed or rolled back by the flag. Any failure rolls back everything and
 * returns false.
 */
package ca.ralvivio.dossier.database;

import java.io.File;
import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationScriptDelDocumentType implements IScript
{
	private final static Logger logger = Logger.getLogger(MigrationScriptDelDocumentType.class
			.getName());

	private static Connection connection;

	/**
	 * Id of the modification entry created at the start of doit; every inserted label_res row
	 * points at it.
	 */
	private static int modificationEntryId;

	/**
	 * Known document types, each with the value used as its label id and a display text;
	 * patient_image holds the negated value (see the read in doit).
	 */
	private static enum DocumentType
	{
		PARAMEDICAL(0, "Para-médical"),
		CONSULTATION(-1, "Consultation"),
		BIOCHEMICAL(-2, "Biochimie"),
		HEMATOLOGY(-3, "Hématologie"),
		RADIOLOGY(-4, "Radiologie"),
		CARDIOLOGY(-5, "Cardiologie"),
		PNEUMOLOGY(-6, "Pneumologie"),
		PATHOLOGY_CYTOLOGY(-7, "Patho/Cyto"),
		ARCHIVE(-9, "Archive"),
		ENCOUNTER(-11, "Rencontre"),
		PROTOCOL_OP(-10, "Visite"),
		OTHERS(-8, "Autres examen");

		final int value;
		final String text;

		private DocumentType(final int value, final String text)
		{
			this.value = value;
			this.text = text;
		}

		/**
		 * Matches on value, not declaration order, so ENCOUNTER and PROTOCOL_OP resolve correctly;
		 * an unknown value gives null.
		 */
		static DocumentType from(final int typeValue)
		{
			for (final DocumentType d : values())
			{
				if (d.value == typeValue)
					return d;
			}
			return null;
		}
	}

	/**
	 * Pairs a document type with its label id; doit always uses the type's own value as that id.
	 */
	private static class LabelDef
	{
		final DocumentType documentType;
		final Integer id;

		public LabelDef(final DocumentType documentType, final Integer id)
		{
			this.documentType = documentType;
			this.id = id;
		}

		@Override
		public String toString()
		{
			return String.format("LabelDef [documentType=%s, id=%s]", this.documentType,
					this.id);
		}
	}

	/**
	 * An image id with the document type read for it, which is null when the stored value matches
	 * no type.
	 */
	private static class PatientImage
	{
		final DocumentType documentType;
		final Integer id;

		public PatientImage(final DocumentType documentType, final Integer id)
		{
			this.documentType = documentType;
			this.id = id;
		}

		@Override
		public String toString()
		{
			return String.format("PatientImage [documentType=%s, id=%s]", this.documentType,
					this.id);
		}
	}

	@Override
	public boolean doit(Connection connection, boolean doCommit)
	{
		boolean result = true;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try
		{
			MigrationScriptDelDocumentType.connection = connection;

			// Autocommit is off so the inserts, trigger changes and column drop commit or roll
			// back together; PostgreSQL runs these ALTER TABLE statements inside the transaction.
			MigrationScriptDelDocumentType.connection.setAutoCommit(false);

			modificationEntryId = Util.createModificationEntry(connection);

			final List<PatientImage> patientImages = new ArrayList<>();

			// load existing images with their document type
			try
			{
				final String sql = "select pi.id, pi.document_type from person.patient_image as pi";
				statement = MigrationScriptDelDocumentType.connection.prepareStatement(sql);
				resultSet = statement.executeQuery();
				while ( resultSet.next() )
				{
					// The column holds the negated type value, so a stored 3 becomes -3 and maps
					// to HEMATOLOGY, and 0 maps to PARAMEDICAL.
					patientImages.add(new PatientImage(DocumentType.from(-resultSet.getInt(2)),
							new Integer(resultSet.getInt(1))));
				}
				resultSet.close();
				statement.close();
			} catch (final Exception e)
			{
				// The rethrown exception reaches the outer handler, which rolls back again and
				// sets the result to false; the finally block closes whatever the try left open.
				connection.rollback();
				e.printStackTrace();
				throw e;
			} finally
			{
				try
				{
					if (resultSet != null && !resultSet.isClosed())
						resultSet.close();
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					if (statement != null && !statement.isClosed())
						statement.close();
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}

			// create label definition beforehand in memory.
			final List<LabelDef> labels = new ArrayList<>(DocumentType.values().length);
			for (final DocumentType d : DocumentType.values())
			{
				// Each label id equals its type's value, so CONSULTATION links to label -1.
				labels.add(new LabelDef(d, new Integer(d.value)));
			}

			// disable the triggers, then increase the sequence number by the
			// number of images to insert
			PreparedStatement oldStatement;
			// Triggers on common.label_res are turned off for the bulk insert and turned back on
			// right after it.
			oldStatement = MigrationScriptDelDocumentType.connection
					.prepareStatement("alter table common.label_res disable trigger all");
			oldStatement.execute();
			oldStatement.close();
			// The range is sized to the image count, and the returned value is the first id used;
			// ids then count up by one per image.
			int idRes = Util.reserveSequenceRange(connection, patientImages.size(),
					"common.label_res_id_seq");

			statement = MigrationScriptDelDocumentType.connection
					.prepareStatement("INSERT INTO common.label_res(id, id_res, id_label, id_modification_entry, is_deleted) VALUES (?, ?, ?, ?, ?)");
			for (final PatientImage image : patientImages)
			{
				statement.setInt(1, idRes++);
				statement.setInt(2, image.id);
				// get the label id corresponding to the image document
				// type
				Integer idLabel = null;
				// An image whose type is null matches no label and aborts the whole migration
				// through the exception below.
				for (final LabelDef d : labels)
				{
					if (d.documentType != image.documentType)
						continue;
					idLabel = d.id;
					break;
				}
				if (idLabel == null)
					throw new RuntimeException(
							"Could not map patient image document type to a labelDef. PatientImageId="
									+ image);

				statement.setInt(3, idLabel.intValue());
				statement.setInt(4, modificationEntryId);
				// Every new link is written as not deleted.
				statement.setInt(5, 0);
				statement.addBatch();
			}
			// All rows go in one batch; with no images the batch is empty.
			statement.executeBatch();
			statement.close();

			// re-enable the trigger
			oldStatement = MigrationScriptDelDocumentType.connection
					.prepareStatement("alter table common.label_res enable trigger all");
			oldStatement.execute();
			oldStatement.close();

			// Delete document type field
			oldStatement = MigrationScriptDelDocumentType.connection
					.prepareStatement("alter table person.patient_image drop column document_type");
			// The column is dropped only after every image's type has been copied into label_res.
			oldStatement.execute();
			oldStatement.close();

			if (doCommit)
				connection.commit();
			else
				connection.rollback();

		} catch (final BatchUpdateException e)
		{
			// A batch failure usually carries the database's own error as its next exception, so
			// that one is printed too.
			log(e);
			if (e.getNextException() != null)
				e.getNextException().printStackTrace();
			try
			{
				connection.rollback();
			} catch (final SQLException e1)
			{
				e1.printStackTrace();
			}
			result = false;
		} catch (final Exception e)
		{
			log(e);
			try
			{
				connection.rollback();
			} catch (final SQLException e1)
			{
				e1.printStackTrace();
			}
			result = false;
		} finally
		{
			try
			{
				// Autocommit is restored whether the work was committed, rolled back or failed.
				connection.setAutoCommit(true);
			} catch (final SQLException e)
			{
				e.printStackTrace();
			}
		}
		log("done");
		return result;
	}

	@SuppressWarnings("unused")
	private static boolean isDoneFileExist()
	{
		final File file = new File(MigrationScriptDelDocumentType.class.getSimpleName() + ".done");
		return file.exists();
	}

	@SuppressWarnings("unused")
	private static void writeDoneFile()
	{
		final File file = new File(MigrationScriptDelDocumentType.class.getSimpleName() + ".done");
		try
		{
			file.createNewFile();
		} catch (final IOException e)
		{
			log(e);
		}
	}

	@SuppressWarnings("unused")
	private static void writeFailedFile()
	{
		final File file = new File(MigrationScriptDelDocumentType.class.getSimpleName() + ".failed");
		try
		{
			file.createNewFile();
		} catch (final IOException e)
		{
			log(e);
		}
	}

	/**
	 * Plain messages go out at INFO; errors go out at WARNING with their stack trace.
	 */
	private static void log(final String format)
	{
		logger.log(Level.INFO, format);
	}

	private static void log(final Throwable throwable)
	{
		logger.log(Level.WARNING, "Error", throwable);
	}
}
